/*
 * Process-wide source of privacy consent objects. getInstance keeps one instance holding the
 * application context of its first caller. Each call to getPrivacyManager builds a new
 * PrivacyConsentManager wrapped in a bridge. That manager gets fresh consent settings, a fetcher
 * and a sync repository, all over AppContainer preferences and the ad repository. Every manager
 * shares the single DeferredTaskQueue held here.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxPrivacyManager;

/**
 * Common provider of privacy/consent awareness settings
 */

public final class PrivacyComponents {
    private final Context context;
    /**
     * Created once per instance and given to every PrivacyConsentManager, so answers queued
     * through one manager sit in the same queue as those of any other.
     */
    private final DeferredTaskQueue answerStore = new DeferredTaskQueue();

    // Singleton
    private static volatile PrivacyComponents instance;

    // MVC / DI
    private PrivacyComponents(Context context) {
        this.context = context;
    }

    /* Public methods */
    public static PrivacyComponents getInstance(Context context) {
        PrivacyComponents result = instance;
        if (result == null) {
            synchronized (PrivacyComponents.class) {
                result = instance;
                if (result == null) {
                    instance = result = new PrivacyComponents(context.getApplicationContext());
                }
            }
        }
        return result;
    }

    public TappxPrivacyManager getPrivacyManager() {
        // Returns a new bridge over a new manager on each call; callers do not get the same object
        // twice.
        return new Bridges.DelegateBridge(createPrivacyComponents());
    }

    /* Private methods */
    private AppContainer getStorage() {
        return AppContainer.getInstance(context);
    }

    private Adapter getConfig() {
        return getStorage().getAdRepository();
    }

    private ConsentProvider createConsentProvider() {
        return new ConsentProvider(getStorage().getPreferences());
    }

    private ConsentSyncRepository createConsentRepository() {
        return new ConsentSyncRepository(getConfig());
    }

    private SdkCore.ConsentSettings createConsentSettings() {
        return new SdkCore.ConsentSettings(getStorage().getPreferences());
    }

    public DeferredTaskQueue getAnswerStore() {
        return answerStore;
    }

    public PrivacyConsentManager createPrivacyComponents() {
        // Settings and the consent provider both read the same AppContainer preferences; the
        // fetcher and the repository both use the ad repository.
        return new PrivacyConsentManager(createConsentSettings(),
                new ConsentFetcher(getConfig(), createConsentProvider()),
                getAnswerStore(), createConsentRepository());
    }

}
