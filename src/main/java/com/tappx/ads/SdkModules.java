/*
 * Singleton that assembles SDK objects over the shared AppContainer. Each create method returns a
 * new object: a refresh timer with the default interval limits, a sequential loader, and a
 * RequestQueue2 over the network provider. The loader's list holds one VideoEvent factory wired to
 * the ad view provider.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves dependencies to other classes
 *
 */
public class SdkModules {
    // Singleton
    private static volatile SdkModules instance;

    private final AppContainer storage;

    // DI
    public SdkModules(Context context) {
        storage = AppContainer.getInstance(context);
    }

    /* Public methods */
    public static SdkModules getInstance(Context context) {
        SdkModules result = instance;
        if (result == null) {
            synchronized (SdkModules.class) {
                result = instance;
                if (result == null) {
                    // The constructor is public, so instances can also be made outside this check.
                    // The context is passed unchanged, and AppContainer.getInstance decides which
                    // context to keep.
                    instance = result = new SdkModules(context);
                }
            }
        }
        return result;
    }

    private List<VideoPlayer2.Factory> buildList() {
        ArrayList<VideoPlayer2.Factory> result = new ArrayList<>();
        result.add(new VideoEvent.Factory(createRepository()));
        return result;
    }

    public RefreshTimer createConfig() {
        // Interval starts at DEFAULT and is clamped between MIN and MAX by RefreshTimer.
        return new RefreshTimer(Timing.Defaults.MIN_REFRESH_INTERVAL, Timing.Defaults.MAX_REFRESH_INTERVAL, Timing.Defaults.DEFAULT_REFRESH_INTERVAL);
    }

    private StringCallback createRepository() {
        return storage.getAdViewProvider();
    }

    public AdLoader3 createRequestLoader() {
        // Builds a new single-entry factory list for each loader.
        return new SequentialAdLoader(buildList());
    }

    public RequestQueue2 createSessionRepository() {
        return new RequestQueue2(storage.getNetworkProvider());
    }
}
