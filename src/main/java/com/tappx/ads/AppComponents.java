/*
 * Process-wide holder that builds the event-tracking objects on first use. getInstance creates one
 * instance under double-checked locking, keeping the application context of the first caller. Two
 * Lazy fields defer construction. The event tracker is wired to the AppContainer network provider.
 * The instream URL loader reuses that same tracker instance from the first Lazy, together with
 * host patterns, the BackgroundExecutor singleton and a UrlBuilder made from AppContainer parts.
 * The static forwarding helpers let the anonymous initializers reach the outer instance's members.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * DI Container for App
 */

public class AppComponents {
    private final Context context;
    /**
     * Built on first get(); the URL loader below reads its tracker from here, so both share one
     * EventTracker.
     */
    private final Lazy<EventListener> lazyStorage;
    private final Lazy<InstreamAdUrlLoader> lazyEventSender;

    // Singleton
    private static volatile AppComponents instance;

    // DI / DIP
    private AppComponents(Context context) {
        this.context = context;

        lazyStorage = new Lazy<>(new Lazy.Initializer<EventListener>() {
            @Override
            public EventListener create() {
                return new EventTracker(dispatcherOf(AppComponents.this),
                        createReceiverFactoryOf(AppComponents.this));
            }
        });
        lazyEventSender = new Lazy<>(new Lazy.Initializer<InstreamAdUrlLoader>() {
            @Override
            public InstreamAdUrlLoader create() {
                // The cast is needed because getStorageHolder returns a raw Lazy.
                return new InstreamAdUrlLoader((EventListener) getStorageHolder(AppComponents.this).get(), new SdkCore.HostPatterns(),
                        getSettings(), getRequestBuilder(AppComponents.this));
            }
        });
    }

    private static RequestQueue dispatcherOf(AppComponents appComponents) {
        return appComponents.getDispatcher();
    }

    private static EmptyPlaceholder createReceiverFactoryOf(AppComponents appComponents) {
        return appComponents.createReceiverFactory();
    }

    private static Lazy getStorageHolder(AppComponents appComponents) {
        return appComponents.lazyStorage;
    }

    private static UrlBuilder getRequestBuilder(AppComponents appComponents) {
        return appComponents.createRequestBuilder();
    }

    /* Public methods */
    public static AppComponents getInstance(Context context) {
        AppComponents result = instance;
        if (result == null) {
            // The instance field is volatile, and the null check is repeated inside the lock, so
            // concurrent first calls still construct only one instance. Later calls ignore their
            // context argument.
            synchronized (ComponentsLock.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AppComponents(context.getApplicationContext());
                }
            }
        }
        return result;
    }

    /* Private methods */
    private AppContainer getStorage() {
        return AppContainer.getInstance(context);
    }

    private RequestQueue getDispatcher() {
        return getStorage().getNetworkProvider();
    }

    public InstreamAdUrlLoader getEventSender() {
        return lazyEventSender.get();
    }

    private UrlBuilder createRequestBuilder() {
        // Each call builds a new UrlBuilder, but every part comes from AppContainer.getInstance
        // with the stored application context.
        return new UrlBuilder(getStorage().getDeviceInfo(), getStorage().getAppInfo(),
                getStorage().getAdvertisingIdProvider(), getStorage().getPrivacySettings(),
                getStorage().getLocationProvider(), getStorage().getUserSettings());
    }

    public BackgroundExecutor getSettings() {
        return BackgroundExecutor.getInstance();
    }

    private EmptyPlaceholder createReceiverFactory() {
        return new EmptyPlaceholder();
    }
}
