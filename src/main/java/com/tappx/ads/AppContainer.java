/*
 * Process-wide dependency container: one instance, built from the application context, hands out
 * the SDK's network queue, session, ad repository, event tracker, config and ad network. Several
 * of these are built by initializer callbacks held in Lazy fields and reached through getters,
 * while factories, event sinks and small helpers are created anew on each call. Storage setup runs
 * in the constructor before any of them can be requested. The initializers call each other's
 * getters, so the repository and ad view provider pull in the network queue, and the event tracker
 * pulls in the ad network and a privacy consent manager.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AppContainer {
    /**
     * Volatile so that the unsynchronized read in getInstance sees a fully constructed container
     * published by another thread.
     */
    private static volatile AppContainer instance;
    private final Context context;

    private final Lazy<RequestQueue> networkProvider;
    private final Lazy<Session> sessionProvider;
    private final Lazy<StringCallback> adViewProvider;
    private final Lazy<AdRepository> adRepository;
    private final Lazy<EventTracker> eventTracker;
    private final Lazy<Config> configProvider;
    private final Lazy<AdNetwork> videoProvider;

    /**
     * Runs storage setup, then touches the TappxInitializer singleton for this context; the
     * constructor calls it first, so this work happens before any provider below can be requested.
     */
    private void initStorage() {
        new StorageSetup(context).run();
        TappxInitializer.getInstance(context);
    }

    public AppContainer(Context context) {
        this.context = context;
        initStorage();

        networkProvider = new Lazy<>(new Lazy.Initializer<RequestQueue>() {
            @Override
            public RequestQueue create() {
                return new HttpNetwork(context);
            }
        });

        adViewProvider = new Lazy<>(new Lazy.Initializer<StringCallback>() {
            @Override
            public StringCallback create() {
                return new AdViewProvider(getNetworkProvider());
            }
        });

        adRepository = new Lazy<>(new Lazy.Initializer<AdRepository>() {
            @Override
            public AdRepository create() {
                // Building the repository pulls in the network queue, a new request params
                // factory, a new ad options builder and new interstitial and banner factories,
                // each factory with its own new EventSink.
                return new AdRepositoryImpl(getNetworkProvider(), createRequestParams(), getInterstitialFactory(), getBannerFactory(), createAdConfig());
            }
        });

        eventTracker = new Lazy<>(new Lazy.Initializer<EventTracker>() {
            @Override
            public EventTracker create() {
                // The event tracker depends on the ad network provider and on a privacy consent
                // manager created from PrivacyComponents for this context.
                return new EventTracker(getAdNetwork(), createBidManager());
            }
        });

        videoProvider = new Lazy<>(new Lazy.Initializer<AdNetwork>() {
            @Override
            public AdNetwork create() {
                return createAdNetwork();
            }
        });

        configProvider = new Lazy<>(new Lazy.Initializer<Config>() {
            @Override
            public Config create() {
                // Config and the ad network each get their own UrlBuilder.
                return new Config(createRequestBuilder());
            }
        });

        sessionProvider = new Lazy<>(new Lazy.Initializer<Session>() {
            @Override
            public Session create() {
                return new Session(context);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public DeviceInfo.Provider getDeviceInfoProvider() {
        return DeviceInfo.Provider.getInstance(context);
    }

    public AppLifecycle.Builder getLifecycleBuilder() {
        return AppLifecycle.Builder.getInstance(context);
    }

    public TappxInitializer getStorage() {
        return TappxInitializer.getInstance(context);
    }

    public ClockProvider.Factory getClockFactory() {
        return ClockProvider.Factory.getInstance(context);
    }

    public SessionStore.Factory getSessionStore() {
        return SessionStore.Factory.getInstance(context);
    }

    public Session getSessionProvider() {
        return sessionProvider.get();
    }

    public Reporter.Factory getReporterFactory() {
        return Reporter.Factory.getInstance(context);
    }

    /**
     * Not cached: every call wraps the storage singleton in a new EventSink, so the request params
     * factory and each module factory get separate sinks.
     */
    private EventSink getEventSink() {
        return new EventSink(getStorage());
    }

    private InterstitialModule.Factory getInterstitialFactory() {
        return new InterstitialModule.Factory(getEventSink());
    }

    private BannerModule.Factory getBannerFactory() {
        return new BannerModule.Factory(getEventSink());
    }

    public TrackerModule.Factory getTrackerFactory() {
        return TrackerModule.Factory.getInstance(context);
    }

    public Config getConfig() {
        return configProvider.get();
    }

    public AdRepository getAdRepository() {
        return adRepository.get();
    }

    public StringCallback getAdViewProvider() {
        return adViewProvider.get();
    }

    /**
     * Private preferences file named tappx; the ad cache, the ad network, privacy settings and
     * prefs storage are all given this same file.
     */
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
    }

    public Analytics getAnalytics() {
        return new Analytics(context);
    }

    private EventTracker getEventTracker() {
        return eventTracker.get();
    }

    /**
     * Double-checked locking: the fast path returns an existing instance without locking, and the
     * second null check inside the lock stops two threads from each building a container.
     */
    public static AppContainer getInstance(Context context) {
        AppContainer result = instance;
        if(result != null) return result;

        synchronized (AppContainer.class) {
            if(instance == null) {
                // Stores the application context rather than the caller's, so the singleton does
                // not keep an Activity context alive.
                instance = new AppContainer(context.getApplicationContext());
            }
            return instance;
        }
    }

    public RequestQueue getNetworkProvider() {
        return networkProvider.get();
    }

    /**
     * Each call builds a new factory from the tracker, device info, session store, reporter,
     * lifecycle and clock singletons plus a new EventSink.
     */
    public RequestParams.Factory createRequestParams() {
        return new RequestParams.Factory(
                getEventSink(),
                getTrackerFactory(),
                getDeviceInfoProvider(),
                getSessionStore(),
                getReporterFactory(),
                getLifecycleBuilder(),
                getClockFactory()
        );
    }

    public AdLoader createAdRequester() {
        // Each call builds a new request handler around the repository, a fresh resolver and the
        // event tracker.
        return new AdRequestHandler(getAdRepository(), createAdResolver(), getEventTracker());
    }

    public AdResolver createAdResolver() {
        return new AdResolver();
    }

    private PrivacyConsentManager createBidManager() {
        return PrivacyComponents.getInstance(getContext()).createPrivacyComponents();
    }

    /**
     * Assembles the ad network from a newly created request factory, cache, parser, validator, URL
     * builder and event logger, plus the context and the tappx preferences.
     */
    private AdNetwork createAdNetwork() {
        AdRequestFactory requestFactory = new AdRequestFactory();
        AdCache adCache = new AdCache(context, getPreferences());
        SharedPreferences prefs = getPreferences();
        AdParser adParser = new AdParser(context, getDeviceInfoProvider(), new ResponseParser());
        AdValidator adValidator = new AdValidator();
        UrlBuilder requestBuilder = createRequestBuilder();
        AdEventLogger eventLogger = new AdEventLogger();

        return new AdNetworkImpl(
                context,
                requestFactory,
                adCache,
                prefs,
                adParser,
                adValidator,
                requestBuilder,
                eventLogger
        );
    }

    private UrlBuilder createRequestBuilder() {
        return new UrlBuilder();
    }

    public DeviceInfo getDeviceInfo() {
        return getDeviceInfoProvider().get();
    }

    public AppInfo getAppInfo() {
        return new AppInfo(context);
    }

    public AdvertisingIdProvider getAdvertisingIdProvider() {
        return new AdvertisingIdProvider(context);
    }

    public PrivacySettings getPrivacySettings() {
        return new PrivacySettings(getPreferences());
    }

    public LocationProvider getLocationProvider() {
        return new LocationProvider();
    }

    public UserSettings getUserSettings() {
        return new UserSettings();
    }

    public AdNetwork getAdNetwork() {
        return videoProvider.get();
    }

    /**
     * The options builder persists through a new PrefsStorage wrapping the tappx file, alongside
     * the device info, clock and session store singletons.
     */
    public AdOptions.Builder createAdConfig() {
        return new AdOptions.Builder(
                getDeviceInfoProvider(),
                new PrefsStorage(getPreferences()),
                getClockFactory(),
                getSessionStore()
        );
    }
}
