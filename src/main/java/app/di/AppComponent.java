/*
 * Builds the application's object graph and hands its parts to the rest of the app. The
 * constructor creates providers and factories in dependency order, so each one takes fields that
 * are already assigned. It then calls initialize() for the remaining factories and for a registry
 * that maps view model classes to their factories. Shared parts are wrapped with
 * MemoizedProvider.memoize or SingleCheckProvider.wrapLazily, others stay plain factory objects,
 * and helpers such as a(), b(), e() and g() build a new object on every call. Callers reach the
 * graph through inject methods that fill fragment fields, through workerFactory(), which maps
 * worker class names to factories, and through accessors that return a provider or a freshly built
 * object, all of which read fields assigned during construction.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.leanback.app.ProgressBarManager;


import com.milevo.android.data.model.AppConfiguration;
import com.milevo.android.data.model.Service;
import com.milevo.app.iap.IapManager;
import com.milevo.player.NPAWHelper;
import com.milevo.tvapp.ad.TvAdManager;
import com.milevo.tvapp.playback.PlaybackManager;
import com.milevo.tvapp.playback.b0;
import com.milevo.tvapp.playback.c0_2;
import com.milevo.tvapp.view.activity.MainActivityViewModel;
import com.milevo.tvapp.view.settings.user.RemoteConfigurationViewModel;

import app.playback.n0_2;

import id.EventsDao;
import id.FavoriteDao;
import id.UserDao;
import id.WatchLaterDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.event.row.g0_2;

import providers.ConfigProvider;
import providers.UserProvider;
import app.log.Logger;

import app.tasks.MediaInfoRepository;
import app.tasks.f3_2;
import app.tasks.UserRepository;
import app.tasks.MediaRepository;
import app.tasks.ConfigRepository;
import app.tasks.z2_2;

import app.home.sections.RecommendationsViewModel;

import ph.o_2;


import channelinfo.ChannelInfoViewModel;

import app.account.ConsentSettingsViewModel;
import app.account.AccountPreferencesViewModel;

import wd.n_2;
import wd.ConsentPurposesViewModel;
import wd.y_2;

public final class AppComponent implements c_2 {
    /**
     * Fields from here through viewModelFactoryProvider are assigned in initialize(); those from
     * context through accountLookupFactory are assigned in the constructor body before it. A
     * factory in the first group may therefore take any field of the second group, but a
     * constructor-body assignment that took a field of the first group would receive null.
     */
    public javax.inject.Provider<ProgressBarManager> leanbackHelperProvider;
    public app.epg.RepositoryFactory accountContentFactory;
    public app.tasks.DeepLinkProviderFactory accountViewModelFactory;
    public app.epg.ServiceFactory searchRepositoryFactory;
    public app.factory.RepositoryProviderFactory catalogSearchResultsFactory;
    public app.factory.ServiceProviderFactory catalogSuggestionsFactory;
    public app.factory.RepositoryProviderFactory catalogTrendingFactory;
    public app.factory.ServiceProviderFactory localEntriesReaderFactory;
    public di.ServiceFactory contentSearchFactory;
    public di.ServiceFactory contentFilterFactory;
    public app.factory.RepositoryProviderFactory catalogHighlightsFactory;
    public eventactions.ProviderFactory browseViewModelFactory;
    public app.epg.ServiceFactory playbackEventsViewModelFactory;
    public app.tasks.ProviderFactory accountMetadataFactory;
    public f3_2 accountInfoViewModelFactory;
    public app.epg.RepositoryFactory searchContentFactory;
    public n_2 searchEntitlementsFactory;
    public o_2 searchViewModelFactory;
    public di.ServiceFactory metadataLookupFactory;
    public app.factory.ServiceProviderFactory contentDetailsFactory;
    public n_2 accountObserverFactory;
    public app.factory.ServiceProviderFactory catalogEventsFactory;
    public g0_2 liveGuideViewModelFactory;
    public ud.d_2 profileRepositoryFactory;
    public app.home.ProviderFactory profileViewModelFactory;
    public di.ServiceFactory consentViewModelFactory;
    public wd.s_2 consentDetailsViewModelFactory;
    public y_2 consentPurposesViewModelFactory;
    /**
     * Assigned in initialize(), not in the constructor; purchaseService() and
     * purchaseViewModelFactory read it.
     */
    public javax.inject.Provider<IapManager> iapManagerProvider;
    public ud.y_2 purchaseViewModelFactory;
    /**
     * Holds the 47-entry registry built at the end of initialize(). settingsViewModelFactory() and
     * inject(SettingsFragment) copy its get() result into a new HashMap before adding entries, so
     * their additions land in the copy and this registry keeps its 47 entries.
     */
    public provider.ProviderMap viewModelMapFactory;
    /**
     * The base view-model factory over viewModelMapFactory. HomeMenuFragment,
     * AdvancedSearchFragment and getViewModelFactory() use it, while MainRowsFragment and
     * EventChaptersFragment get globalViewModelFactoryProvider, which also creates
     * LogoutViewModel, ChannelOrderingViewModel and SectionWrapperViewModel.
     */
    public javax.inject.Provider<app.viewmodel.GlobalViewModelFactory> viewModelFactoryProvider;
    /**
     * Holds the same Context that contextFactory wraps. b(), appLauncher(),
     * foregroundActivityListener() and inject(AdvancedSearchFragment) read this field directly,
     * while factories and purchaseService() go through contextFactory.
     */
    public final Context context;
    public final y.d_2 dataModule;
    public final al.b_2 appModule;
    public provider.InstanceProvider contextFactory;
    public provider.InstanceProvider configurationFactory;
    public javax.inject.Provider<Logger> commonProvider;
    public javax.inject.Provider<id.SecureAccessDao> localStoreProvider;
    public javax.inject.Provider<app.secureaccess.SecureAccessRepository> localStoreHelperProvider;
    public e appResourceFactory;
    public javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;
    public prefs.PrefsFactory preferencesFactory;
    public javax.inject.Provider<Service> serviceProvider;
    public javax.inject.Provider<app.client.ClientInfoProvider> appSettingsProvider;
    public f3_2 settingsStoreFactory;
    public d_2 appModuleFactory;
    public di.ServiceFactory appModuleWrapperFactory;
    public app.tasks.DeepLinkProviderFactory requestHeadersFactory;
    public app.factory.RepositoryProviderFactory settingsUrlFactory;
    public app.factory.ServiceProviderFactory settingsHostFactory;
    public cd.f_2 interceptorElementFactory;
    public provider.SetProvider interceptorSetFactory;
    public cd.f_2 extraInterceptorFactory;
    public javax.inject.Provider<ed.HttpClient> httpClientProvider;
    public javax.inject.Provider<xc.MainApi> mainApiProvider;
    public javax.inject.Provider<UserDao> localSourceProvider;
    /**
     * localCacheProvider and localIndexProvider share the type id.ChannelDao but come from cd.i_2
     * with 3 and with 1. Swapping the two compiles. contentRepositoryProvider,
     * sessionCleanerProvider and ChannelOrderingViewModel take this one; accountRepositoryProvider
     * takes the other.
     */
    public javax.inject.Provider<id.ChannelDao> localCacheProvider;
    public javax.inject.Provider<ed.CdnHttpClient> secondaryHttpClientProvider;
    public javax.inject.Provider<ad.CdnSync> secondaryApiProvider;
    public javax.inject.Provider<ConfigProvider> sessionStateProvider;
    public javax.inject.Provider<app.images.ImageConfigSource> sessionTrackerProvider;
    public f3_2 sessionFactory;
    public app.factory.RepositoryProviderFactory sessionHandlerFactory;
    public di.ServiceFactory preferenceReaderFactory;
    public app.factory.RepositoryProviderFactory preferenceHandlerFactory;
    public javax.inject.Provider<UserRepository> contentRepositoryProvider;
    public javax.inject.Provider<id.ChannelDao> localIndexProvider;
    public javax.inject.Provider<EventsDao> localMetadataProvider;
    public app.tasks.ProviderFactory metadataRepositoryFactory;
    public app.factory.RepositoryProviderFactory contentUseCaseFactory;
    public javax.inject.Provider<scheduling.Scheduler> eventTrackerProvider;
    public javax.inject.Provider<UserProvider> userStateProvider;
    public f3_2 userPreferencesFactory;
    public javax.inject.Provider<app.tasks.ChannelRepository> accountRepositoryProvider;
    public javax.inject.Provider<xc.MediaApi> accountApiProvider;
    /**
     * localProfileProvider and localMetadataProvider are both EventsDao providers, from cd.i_2
     * with 2 and cd.h_2 with 3. catalogRepositoryFactory, profileUseCaseFactory,
     * profileRepositoryFactory and h() take this one; metadataRepositoryFactory and h() take the
     * other.
     */
    public javax.inject.Provider<EventsDao> localProfileProvider;
    public javax.inject.Provider<id.AccountDao> localAccountProvider;
    public javax.inject.Provider<FavoriteDao> localQueueProvider;
    public javax.inject.Provider<WatchLaterDao> localWatchProvider;
    public javax.inject.Provider<id.DownloadDao> localItemsProvider;
    public app.tasks.DeepLinkProviderFactory itemsRepositoryFactory;
    public z2_2 catalogRepositoryFactory;
    public javax.inject.Provider<id.AppsDao> localEntriesProvider;
    public app.tasks.DeepLinkProviderFactory entriesRepositoryFactory;
    public javax.inject.Provider<app.consent.TcfConsentProvider> playerConfigProvider;
    public javax.inject.Provider<app.ads.ConsentProvider> playerExtensionProvider;
    public ke.d_2 startupTaskElementFactory;
    public provider.SetProvider startupTaskSetFactory;
    public javax.inject.Provider<analytics.AnalyticsManager> deviceInfoProvider;
    public javax.inject.Provider<trackers.AnalyticsSet> startupRunnerProvider;
    public f3_2 syncUseCaseFactory;
    public com.milevo.tvapp.work.g_2 syncWorkerFactory;
    public app.factory.ServiceProviderFactory catalogRefreshFactory;
    public com.milevo.tvapp.work.a_2 catalogWorkerFactory;
    public ed.b_2 contentRefreshFactory;
    public com.milevo.tvapp.work.d_2 contentWorkerFactory;
    public app.tasks.ProviderFactory guideRefreshFactory;
    public com.milevo.tvapp.work.c_2 guideWorkerFactory;
    public app.factory.ServiceProviderFactory entriesRefreshFactory;
    public com.milevo.tvapp.work.b_2 entriesWorkerFactory;
    public javax.inject.Provider<com.milevo.tvapp.ad.AdConfig> adConfigProvider;
    public javax.inject.Provider<app.ads.AdvertisingIdProvider> playerCapabilitiesProvider;
    public javax.inject.Provider<TvAdManager> tvAdManagerProvider;
    public javax.inject.Provider<app.providers.UserCapabilitiesControllerProvider> playerStateProvider;
    public prefs.PrefsFactory eventTrackerFactory;
    public javax.inject.Provider<channels.ChannelManager> playbackSettingsProvider;
    public app.factory.RepositoryProviderFactory catalogChannelsFactory;
    public app.factory.ServiceProviderFactory catalogProgramsFactory;
    public javax.inject.Provider<content.ContentRepository> channelListProvider;
    public javax.inject.Provider<content.ContentViewModel> channelNavigatorProvider;
    public javax.inject.Provider<providers.RefererProvider> zappingStateProvider;
    public app.tasks.DeepLinkProviderFactory mediaSessionFactory;
    public app.factory.RepositoryProviderFactory userPreferencesReaderFactory;
    public app.factory.ServiceProviderFactory userPreferencesWriterFactory;
    public app.factory.ServiceProviderFactory accountStateFactory;
    public javax.inject.Provider<com.milevo.tvapp.playback.ParentalControlHandler> playbackResolverProvider;
    public di.ServiceFactory entitlementsFactory;
    public app.factory.ServiceProviderFactory contentLookupFactory;
    public app.factory.ServiceProviderFactory catalogLookupFactory;
    public app.factory.RepositoryProviderFactory catalogDetailsFactory;
    public app.factory.ServiceProviderFactory catalogScheduleFactory;
    public n_2 contentScheduleFactory;
    public app.epg.ServiceFactory playbackAccessFactory;
    public app.factory.RepositoryProviderFactory catalogRecordingsFactory;
    public app.factory.RepositoryProviderFactory catalogFavoritesFactory;
    public javax.inject.Provider<com.milevo.tvapp.playback.PlaybackSourceResolver> playbackSourceProvider;
    public c0_2 playbackSessionFactory;
    public javax.inject.Provider<deadman.DeadManHandler> playbackEventsProvider;
    public app.tasks.ProviderFactory adTargetingFactory;
    public app.epg.RepositoryFactory adSessionFactory;
    public f3_2 adRequestFactory;
    public javax.inject.Provider<com.milevo.player.PlayerFactory> playerProvider;
    public javax.inject.Provider<NPAWHelper> npawHelperProvider;
    public javax.inject.Provider<PlaybackManager> playbackManagerProvider;
    public javax.inject.Provider<providers.AnonymousAvailabilityHelper> remoteConfigProvider;
    public app.factory.ServiceProviderFactory localStoreReaderFactory;
    public app.factory.RepositoryProviderFactory contentChannelsFactory;
    public app.factory.RepositoryProviderFactory contentProgramsFactory;
    public app.factory.ServiceProviderFactory itemsLookupFactory;
    public com.milevo.tvapp.work.e playbackWorkerFactory;
    public javax.inject.Provider<xc.ConfigApi> configApiProvider;
    public di.ServiceFactory actionConfirmationViewModelFactory;
    public javax.inject.Provider<com.milevo.android.data.repository.DeviceRepository> deviceRepositoryProvider;
    public n_2 deviceStatusFactory;
    public app.tasks.ProviderFactory loginUseCaseFactory;
    public lg.i_2 loginViewModelFactory;
    public app.factory.RepositoryProviderFactory devicePairingUseCaseFactory;
    public ed.b_2 devicePairingViewModelFactory;
    public app.factory.ServiceProviderFactory preferencesLookupFactory;
    public ud.y_2 devicePairingCodeViewModelFactory;
    public ed.b_2 mainStartupFactory;
    public ed.b_2 profileUseCaseFactory;
    public app.home.ProviderFactory localContentFactory;
    public di.ServiceFactory userSettingsFactory;
    public app.factory.ServiceProviderFactory userSettingsLookupFactory;
    public sf.j_2 mainActivityViewModelFactory;
    public app.epg.RepositoryFactory homeContentFactory;
    public app.epg.RepositoryFactory homeViewModelFactory;
    public app.factory.ServiceProviderFactory catalogSearchFactory;
    public n_2 catalogMetadataFactory;
    public app.epg.BindingFactory detailsUseCaseFactory;
    public f3_2 relatedContentFactory;
    public app.epg.ServiceFactory playbackOptionsFactory;
    public ke.d_2 detailsViewModelFactory;
    public app.factory.ServiceProviderFactory entriesLookupFactory;
    public app.epg.ServiceFactory homeMenuViewModelFactory;
    public app.epg.BindingFactory channelMetadataFactory;
    public app.tasks.DeepLinkProviderFactory channelUseCaseFactory;
    public ed.b_2 channelViewModelFactory;
    public app.epg.ServiceFactory channelInfoViewModelFactory;
    public app.epg.ServiceFactory channelOptionsViewModelFactory;
    public app.tasks.DeepLinkProviderFactory guideUseCaseFactory;
    public app.epg.RepositoryFactory guideDataFactory;
    public di.ServiceFactory guideScheduleFactory;
    public app.home.ProviderFactory guideViewModelFactory;
    public app.factory.ServiceProviderFactory catalogCategoriesFactory;
    public f3_2 categoryAccessFactory;
    public di.ServiceFactory accountEntriesFactory;
    public app.factory.ServiceProviderFactory contentRecommendationsFactory;
    public ud.d_2 recommendationsViewModelFactory;
    public app.epg.RepositoryFactory recordingsUseCaseFactory;
    public app.factory.RepositoryProviderFactory catalogRecordingsLookupFactory;
    public di.ServiceFactory recordingsAccessFactory;
    public app.home.ProviderFactory recordingsViewModelFactory;
    public javax.inject.Provider<id.AppKeyConfigurationDao> localSettingsProvider;
    public app.factory.ServiceProviderFactory localSettingsReaderFactory;
    public javax.inject.Provider<com.milevo.app.iap.PurchaseState> purchaseStateProvider;
    public app.factory.RepositoryProviderFactory commonHelperFactory;
    public qg.p_2 playerControlsViewModelFactory;
    public f3_2 playbackAccessViewModelFactory;
    public n_2 remoteSettingsFactory;
    public o_2 playerViewModelFactory;
    public app.factory.RepositoryProviderFactory contentEpisodesFactory;
    public app.tasks.ProviderFactory episodesViewModelFactory;
    public app.factory.RepositoryProviderFactory entriesSummaryFactory;
    public app.tasks.DeepLinkProviderFactory entriesViewModelFactory;
    public app.factory.RepositoryProviderFactory catalogGenresFactory;
    public ke.d_2 zappingViewModelFactory;
    public app.factory.ServiceProviderFactory catalogFiltersFactory;
    public di.ServiceFactory filteredCatalogFactory;
    public app.tasks.DeepLinkProviderFactory filtersViewModelFactory;
    public di.ServiceFactory collectionsFactory;
    public n_2 collectionItemsFactory;
    public app.epg.BindingFactory collectionsViewModelFactory;
    public n_2 liveChannelsFactory;
    public y_2 liveViewModelFactory;
    public di.ServiceFactory scheduleDataFactory;
    public app.factory.ServiceProviderFactory catalogDaysFactory;
    public app.epg.ServiceFactory scheduleViewModelFactory;
    public f3_2 recordingsListViewModelFactory;
    public app.factory.RepositoryProviderFactory itemsSummaryFactory;
    public app.epg.RepositoryFactory settingsViewModelFactory;
    public app.factory.ServiceProviderFactory contentSettingsFactory;
    public app.tasks.ProviderFactory playbackSettingsViewModelFactory;
    public app.factory.ServiceProviderFactory contentLanguagesFactory;
    public app.epg.ServiceFactory languageSettingsViewModelFactory;
    public app.factory.RepositoryProviderFactory entriesSettingsFactory;
    public app.factory.RepositoryProviderFactory localSettingsReadFactory;
    public app.factory.RepositoryProviderFactory localSettingsWriteFactory;
    public app.factory.RepositoryProviderFactory localSettingsResetFactory;
    public app.factory.ServiceProviderFactory localSettingsWatchFactory;
    public y_2 remoteConfigurationViewModelFactory;
    public app.epg.ServiceFactory preferencesViewModelFactory;
    public javax.inject.Provider<wd.ConsentStore> consentStoreProvider;
    public app.factory.ServiceProviderFactory consentStateFactory;
    public o_2 consentSettingsViewModelFactory;
    public f3_2 contentUseCaseViewModelFactory;
    public app.factory.ServiceProviderFactory userPreferencesWatchFactory;
    public app.epg.ServiceFactory userPreferencesViewModelFactory;
    public xh.c_2 aboutViewModelFactory;
    public prefs.PrefsFactory diagnosticsViewModelFactory;
    public app.factory.RepositoryProviderFactory contentActionsFactory;
    public y_2 playbackInfoViewModelFactory;
    public app.factory.ServiceProviderFactory accountLookupFactory;

    /**
     * dataModule and secondDataModule share the type y.d_2, so a call that swaps them still
     * compiles. dataModule is stored and goes to mediaSessionFactory; secondDataModule only goes
     * to playerExtensionProvider. networkModule feeds the three APIs that use httpClientProvider,
     * apiModule the secondary HTTP client and API, and serviceModule only serviceProvider.
     * multibindingModule feeds the two interceptor factories and startupTaskElementFactory, and
     * localDataModule every DAO provider.
     */
    public AppComponent(al.b_2 appModule, cd.e multibindingModule, cd.g_2 localDataModule, cd.a_2 networkModule,
            cd.c_2 apiModule, y.d_2 dataModule, j_2 serviceModule, y.d_2 secondDataModule, Context context,
            AppConfiguration configuration) {
        // Inside this constructor the names dataModule and appModule refer to the parameters,
        // which hold the same objects as these fields.
        this.context = context;
        this.dataModule = dataModule;
        this.appModule = appModule;
        // InstanceProvider.of wraps the Context and the AppConfiguration so that factories can
        // take them like any other provider input. The casts give the fields their raw
        // InstanceProvider type, and purchaseService() later casts contextFactory.get() back to
        // Context.
        contextFactory = (provider.InstanceProvider) provider.InstanceProvider.of(context);
        configurationFactory = (provider.InstanceProvider) provider.InstanceProvider.of(configuration);
        // The Logger provider comes first because a large share of the later factories, including
        // those in initialize(), take it. loggerProvider, diagnosticsViewModelFactory,
        // commonHelperFactory and every inject method read it as well.
        commonProvider = provider.MemoizedProvider.memoize(xe.b_2.a);
        localStoreProvider = provider.MemoizedProvider.memoize(new cd.i_2(localDataModule, contextFactory, 4));
        // localStoreHelperProvider builds the secure-access repository on top of
        // localStoreProvider. settingsStoreFactory, requestHeadersFactory,
        // contentRepositoryProvider, startupTaskElementFactory, mainStartupFactory,
        // deviceRepositoryProvider, consentDetailsViewModelFactory and
        // consentPurposesViewModelFactory all take it.
        localStoreHelperProvider = provider.MemoizedProvider.memoize(new app.factory.RepositoryProviderFactory(localStoreProvider, 1));
        // Only requestHeadersFactory takes appResourceFactory. leanbackHelperProvider, assigned in
        // initialize(), uses the same class and inputs with 0 instead of 1, so the trailing int
        // alone tells the two apart.
        appResourceFactory = new e(appModule, contextFactory, 1);
        // sharedPreferencesProvider and appModuleFactory both come from d_2(appModule,
        // contextFactory, …), with 1 and with 0. Factories reach the SharedPreferences through
        // preferencesFactory, while a() builds a SharedPreferenceStore directly from
        // sharedPreferencesProvider.get().
        sharedPreferencesProvider = provider.MemoizedProvider.memoize(new d_2(appModule, contextFactory, 1));
        // One of three PrefsFactory objects: eventTrackerFactory wraps eventTrackerProvider with 1
        // and diagnosticsViewModelFactory wraps commonProvider with 2. Repositories and view model
        // factories take this one throughout the graph.
        preferencesFactory = new prefs.PrefsFactory(sharedPreferencesProvider, 0);
        // The Service provider built from serviceModule and the Context. appSettingsProvider, the
        // player and device factories, both login factories and h() take it.
        serviceProvider = provider.MemoizedProvider.memoize(new cd.d_2(serviceModule, contextFactory, 2));
        // Combines preferencesFactory, the static b_2.a, the Context and serviceProvider. The same
        // ClientInfoProvider is handed out as a DeviceSpecProvider by deviceSpecProviderProvider
        // and inject(AdvancedSearchFragment), which compiles only while ClientInfoProvider is
        // assignable to DeviceSpecProvider.
        appSettingsProvider = provider.MemoizedProvider.memoize(new app.epg.ServiceFactory(preferencesFactory, b_2.a, contextFactory, serviceProvider, 3));
        // localSourceProvider is assigned further down, so at this point the field is still null.
        // The lambda defers the read until get() is called, by which time the constructor has
        // assigned it. Passing the field itself here would hand f3_2 a null.
        settingsStoreFactory = new f3_2(commonProvider, appSettingsProvider, localStoreHelperProvider, () -> localSourceProvider.get(), 1);
        // appModuleFactory and its Logger wrapper exist only to feed requestHeadersFactory.
        appModuleFactory = new d_2(appModule, contextFactory, 0);
        appModuleWrapperFactory = new di.ServiceFactory(appModuleFactory, commonProvider, 0);
        // Gathers the Logger, the secure-access repository, app resources, settingsStoreFactory
        // and the wrapped appModuleFactory. Only httpClientProvider takes it, so it is built just
        // before that provider.
        requestHeadersFactory = new app.tasks.DeepLinkProviderFactory(commonProvider, localStoreHelperProvider, appResourceFactory,
                settingsStoreFactory, appModuleWrapperFactory, 2);
        // Both read appSettingsProvider with 0 and differ only in factory class.
        // interceptorElementFactory is their only consumer.
        settingsUrlFactory = new app.factory.RepositoryProviderFactory(appSettingsProvider, 0);
        settingsHostFactory = new app.factory.ServiceProviderFactory(appSettingsProvider, 0);
        // interceptorElementFactory (cd.f_2 with 1) and extraInterceptorFactory (cd.f_2 with 0)
        // both come from multibindingModule. The first goes into interceptorSetFactory; the second
        // is passed on its own to both HTTP client providers.
        interceptorElementFactory = new cd.f_2(multibindingModule, settingsUrlFactory, settingsHostFactory, 1);
        int setFactoryState = provider.SetProvider.INITIAL_SIZE;
        // The SetProvider gets an empty list as its first argument and a one-element list holding
        // interceptorElementFactory as its second. Another contributor has to be added to one of
        // these lists before the SetProvider is built. startupTaskSetFactory follows the same
        // pattern.
        List interceptorProviders = Collections.emptyList();
        ArrayList interceptorCollectionProviders = new ArrayList<>(1);
        interceptorCollectionProviders.add(interceptorElementFactory);
        interceptorSetFactory = new provider.SetProvider<>(interceptorProviders, interceptorCollectionProviders);
        extraInterceptorFactory = new cd.f_2(multibindingModule, b_2.a, commonProvider, 0);
        // Joins the Context, configuration, request headers, interceptor set, extra interceptor
        // and Logger. mainApiProvider (cd.b_2 with 1), configApiProvider (cd.b_2 with 0) and
        // accountApiProvider (d_2 with 2) each pair networkModule with this provider.
        httpClientProvider = provider.MemoizedProvider.memoize(new ed.b_2(contextFactory, configurationFactory, requestHeadersFactory,
                interceptorSetFactory, extraInterceptorFactory, commonProvider, 0));
        // This one and accountApiProvider, playbackResolverProvider and configApiProvider go
        // through SingleCheckProvider.wrapLazily. The rest of the providers use MemoizedProvider.memoize. Keep the wrapper that each
        // field already has.
        mainApiProvider = provider.SingleCheckProvider.wrapLazily(new cd.b_2(networkModule, httpClientProvider, 1));
        localSourceProvider = provider.MemoizedProvider.memoize(new cd.h_2(localDataModule, contextFactory, 5));
        localCacheProvider = provider.MemoizedProvider.memoize(new cd.i_2(localDataModule, contextFactory, 3));
        // Reuses interceptorSetFactory and extraInterceptorFactory but is built from apiModule
        // rather than networkModule. secondaryApiProvider wraps it, and contentRefreshFactory,
        // guideRefreshFactory and profileUseCaseFactory take it directly.
        secondaryHttpClientProvider = provider.MemoizedProvider.memoize(new app.home.ProviderFactory(apiModule, contextFactory, configurationFactory,
                interceptorSetFactory, extraInterceptorFactory, commonProvider));
        secondaryApiProvider = provider.MemoizedProvider.memoize(new cd.d_2(apiModule, secondaryHttpClientProvider, 0));
        // A ConfigProvider from the static lf.m_2.a. sessionTrackerProvider derives an
        // ImageConfigSource from it, and the ad, playback, login, main activity and profile
        // factories take it directly.
        sessionStateProvider = provider.MemoizedProvider.memoize(lf.m_2.a);
        sessionTrackerProvider = provider.MemoizedProvider.memoize(new app.factory.RepositoryProviderFactory(sessionStateProvider, 28));
        // f3_2 with 5. It feeds sessionHandlerFactory here and, in initialize(),
        // purchaseViewModelFactory.
        sessionFactory = new f3_2(contextFactory, sessionTrackerProvider, commonProvider, 5);
        sessionHandlerFactory = new app.factory.RepositoryProviderFactory(sessionFactory, 25);
        // preferenceReaderFactory combines the Context and preferencesFactory, and
        // preferenceHandlerFactory wraps it. The reader also goes to syncWorkerFactory,
        // playbackManagerProvider, guideUseCaseFactory, liveGuideViewModelFactory and
        // profileViewModelFactory.
        preferenceReaderFactory = new di.ServiceFactory(contextFactory, preferencesFactory, 14);
        preferenceHandlerFactory = new app.factory.RepositoryProviderFactory(preferenceReaderFactory, 26);
        // z2_2 with trailing 1 and twelve inputs: both main APIs, the UserDao and ChannelDao
        // providers, session and preference handlers, settings, configuration, the secure-access
        // repository, preferences and the Logger. catalogRepositoryFactory uses the same class
        // with 0 and a different input list. getUserRepositoryProvider() returns this provider;
        // logoutUseCase(), homeSectionsRepository() and several view model creators call its
        // get().
        contentRepositoryProvider = provider.MemoizedProvider.memoize(new z2_2(mainApiProvider, localSourceProvider, localCacheProvider,
                secondaryApiProvider, sessionHandlerFactory, appSettingsProvider, preferenceHandlerFactory,
                configurationFactory, localStoreHelperProvider, b_2.a, preferencesFactory, commonProvider, 1));
        // Same element types as localCacheProvider and localProfileProvider, so using the wrong
        // one of a pair still compiles. Only the class and the trailing index tell the four apart.
        localIndexProvider = provider.MemoizedProvider.memoize(new cd.i_2(localDataModule, contextFactory, 1));
        localMetadataProvider = provider.MemoizedProvider.memoize(new cd.h_2(localDataModule, contextFactory, 3));
        // Built as a plain factory, not through MemoizedProvider.memoize. accountRepositoryProvider,
        // catalogRepositoryFactory and several view model factories take it as an input.
        metadataRepositoryFactory = new app.tasks.ProviderFactory(appSettingsProvider, preferencesFactory, localMetadataProvider,
                secondaryApiProvider, commonProvider, 1);
        // Has to exist before userStateProvider, which takes it. The player, playback info,
        // purchase, current-user and main activity factories reuse it.
        contentUseCaseFactory = new app.factory.RepositoryProviderFactory(contentRepositoryProvider, 21);
        // The Scheduler provider from the static nf.b_2.a. schedulerProvider forwards to it,
        // eventTrackerFactory wraps it, and view model factories throughout take it.
        eventTrackerProvider = provider.MemoizedProvider.memoize(nf.b_2.a);
        // n_2 with 11 over contentUseCaseFactory and the Scheduler. Its UserProvider goes to
        // fragments, userProviderProvider, playerConfigProvider and many factories.
        userStateProvider = provider.MemoizedProvider.memoize(new n_2(contentUseCaseFactory, eventTrackerProvider, 11));
        // f3_2 with 0 over SharedPreferences, preferencesFactory and userStateProvider. Its reader
        // (19), writer (15), lookup (27) and watch (29) wrappers, userSettingsFactory,
        // mainStartupFactory and accountRepositoryProvider all build on it.
        userPreferencesFactory = new f3_2(sharedPreferencesProvider, preferencesFactory, userStateProvider, 0);
        // Builds the ChannelRepository from secondaryApiProvider, localIndexProvider,
        // metadataRepositoryFactory, preferences, userPreferencesFactory and the Logger.
        // getChannelRepositoryProvider() returns this provider, while ChannelOrderingViewModel
        // builds a separate ChannelRepository from contentRepositoryProvider.get().getMediaApi()
        // and localCacheProvider.
        accountRepositoryProvider = provider.MemoizedProvider.memoize(new ed.b_2(secondaryApiProvider, localIndexProvider,
                metadataRepositoryFactory, preferencesFactory, userPreferencesFactory, commonProvider, 1));
        accountApiProvider = provider.SingleCheckProvider.wrapLazily(new d_2(networkModule, httpClientProvider, 2));
        // Four more DAO providers from localDataModule. catalogRepositoryFactory takes all of
        // them, and h() passes their get() results in the same positions.
        localProfileProvider = provider.MemoizedProvider.memoize(new cd.i_2(localDataModule, contextFactory, 2));
        localAccountProvider = provider.MemoizedProvider.memoize(new cd.h_2(localDataModule, contextFactory, 0));
        localQueueProvider = provider.MemoizedProvider.memoize(new cd.h_2(localDataModule, contextFactory, 4));
        localWatchProvider = provider.MemoizedProvider.memoize(new cd.i_2(localDataModule, contextFactory, 5));
        localItemsProvider = provider.MemoizedProvider.memoize(new cd.h_2(localDataModule, contextFactory, 2));
        // DeepLinkProviderFactory with 1. catalogRepositoryFactory, itemsLookupFactory (23) and
        // itemsSummaryFactory (3) take it.
        itemsRepositoryFactory = new app.tasks.DeepLinkProviderFactory(localItemsProvider, secondaryApiProvider, commonProvider, serviceProvider,
                preferencesFactory, 1);
        // Not wrapped, unlike contentRepositoryProvider, which is built from the same z2_2 class.
        // The catalog lookups further down wrap it with different factory classes and ints: the
        // ServiceProviderFactory with 14 is catalogSuggestionsFactory, while the
        // RepositoryProviderFactory with 14 is catalogTrendingFactory.
        catalogRepositoryFactory = new z2_2(accountApiProvider, secondaryApiProvider, metadataRepositoryFactory,
                localProfileProvider, localAccountProvider, localQueueProvider, localWatchProvider,
                appSettingsProvider, preferencesFactory, itemsRepositoryFactory, r_2.a, commonProvider, 0);
        // localEntriesProvider (AppsDao, cd.h_2 with 1) feeds entriesRepositoryFactory,
        // accountEntriesFactory and localEntriesReaderFactory. entriesRepositoryFactory in turn
        // feeds startupTaskElementFactory, homeContentFactory and four ServiceProviderFactory or
        // RepositoryProviderFactory wrappers.
        localEntriesProvider = provider.MemoizedProvider.memoize(new cd.h_2(localDataModule, contextFactory, 1));
        entriesRepositoryFactory = new app.tasks.DeepLinkProviderFactory(preferencesFactory, appSettingsProvider, contentRepositoryProvider,
                localEntriesProvider, secondaryApiProvider, 0);
        // playerConfigProvider derives a TcfConsentProvider from userStateProvider.
        // playerExtensionProvider builds a ConsentProvider over it from secondDataModule.
        // tvAdManagerProvider takes the first; startupTaskElementFactory and
        // playbackManagerProvider take the second; cmpManagerProvider builds a new CmpManager over
        // the first on each get().
        playerConfigProvider = provider.MemoizedProvider.memoize(new app.factory.RepositoryProviderFactory(userStateProvider, 24));
        playerExtensionProvider = provider.MemoizedProvider.memoize(new cd.d_2(secondDataModule, playerConfigProvider, 1));
        // ke.d_2 is built four times: here with nine inputs and no trailing int, and for
        // tvAdManagerProvider, zappingViewModelFactory and detailsViewModelFactory with trailing
        // 0, 1 and 2. This one collects the repositories, the secure-access repository, the
        // consent provider and preferences.
        startupTaskElementFactory = new ke.d_2(multibindingModule, contentRepositoryProvider,
                accountRepositoryProvider, metadataRepositoryFactory, catalogRepositoryFactory,
                entriesRepositoryFactory, localStoreHelperProvider, playerExtensionProvider, preferencesFactory);
        // Same two-list SetProvider pattern as interceptorSetFactory, with
        // startupTaskElementFactory as the only contributor.
        List startupProviders = Collections.emptyList();
        ArrayList startupCollectionProviders = new ArrayList<>(1);
        startupCollectionProviders.add(startupTaskElementFactory);
        startupTaskSetFactory = new provider.SetProvider<>(startupProviders, startupCollectionProviders);
        // The AnalyticsManager provider. analyticsManagerProvider forwards to it, and every inject
        // method except the one for HomeMenuFragment reads it.
        deviceInfoProvider = provider.MemoizedProvider.memoize(new app.epg.RepositoryFactory(contextFactory, b_2.a, commonProvider, 6));
        // Pairs the startup task set with the AnalyticsManager. loginViewModelFactory,
        // playerViewModelFactory and consentSettingsViewModelFactory take the result.
        startupRunnerProvider = provider.MemoizedProvider.memoize(new di.ServiceFactory(startupTaskSetFactory, deviceInfoProvider, 13));
        // f3_2 with 2 over the content, catalog and account repositories. Only syncWorkerFactory
        // consumes it.
        syncUseCaseFactory = new f3_2(contentRepositoryProvider, catalogRepositoryFactory, accountRepositoryProvider,
                2);
        // The worker factories take several providers cast to raw javax.inject.Provider. A raw cast turns off the
        // compiler's generic type check. A provider of the wrong element type would then only fail
        // at the point where the value is used.
        syncWorkerFactory = new com.milevo.tvapp.work.g_2(syncUseCaseFactory, preferenceReaderFactory,
                (javax.inject.Provider) commonProvider);
        // Each refresh factory here is paired with a worker factory that also takes the Scheduler
        // and the Logger. The four worker classes a_2 to d_2 share that three-input shape, so
        // mixing up two refresh factories still compiles; workerFactory() registers each worker
        // under its class name.
        catalogRefreshFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 5);
        catalogWorkerFactory = new com.milevo.tvapp.work.a_2(catalogRefreshFactory, (javax.inject.Provider) eventTrackerProvider,
                (javax.inject.Provider) commonProvider);
        contentRefreshFactory = new ed.b_2(contentRepositoryProvider, secondaryHttpClientProvider,
                catalogRepositoryFactory, r_2.a, preferencesFactory, commonProvider, 2);
        contentWorkerFactory = new com.milevo.tvapp.work.d_2(contentRefreshFactory, (javax.inject.Provider) eventTrackerProvider,
                (javax.inject.Provider) commonProvider);
        guideRefreshFactory = new app.tasks.ProviderFactory(contentRepositoryProvider, secondaryHttpClientProvider,
                catalogRepositoryFactory, r_2.a, commonProvider, 2);
        guideWorkerFactory = new com.milevo.tvapp.work.c_2(guideRefreshFactory, (javax.inject.Provider) eventTrackerProvider,
                (javax.inject.Provider) commonProvider);
        entriesRefreshFactory = new app.factory.ServiceProviderFactory(entriesRepositoryFactory, 18);
        entriesWorkerFactory = new com.milevo.tvapp.work.b_2(entriesRefreshFactory, (javax.inject.Provider) eventTrackerProvider,
                (javax.inject.Provider) commonProvider);
        // The AdConfig comes from the static bf.d_2.a, and only tvAdManagerProvider reads it. The
        // AdvertisingIdProvider feeds tvAdManagerProvider and mainActivityViewModelFactory.
        adConfigProvider = provider.MemoizedProvider.memoize(bf.d_2.a);
        playerCapabilitiesProvider = provider.MemoizedProvider.memoize(new n_2(contextFactory, commonProvider, 9));
        // ke.d_2 with 0 and nine inputs. Its TvAdManager goes to playbackManagerProvider,
        // mainActivityViewModelFactory, playerControlsViewModelFactory, adManagerProvider, and the
        // AdvancedSearchFragment, MainRowsFragment, SettingsFragment and EventChaptersFragment
        // injections.
        tvAdManagerProvider = provider.MemoizedProvider.memoize(new ke.d_2(contextFactory, adConfigProvider, playerConfigProvider,
                preferencesFactory, r_2.a, appSettingsProvider, playerCapabilitiesProvider, userStateProvider,
                commonProvider, 0));
        // The UserCapabilitiesControllerProvider from the static lf.o_2.a.
        // userCapabilitiesControllerProviderProvider forwards to it, and inject(SettingsFragment)
        // calls get() twice to fill two fields.
        playerStateProvider = provider.MemoizedProvider.memoize(lf.o_2.a);
        // eventTrackerFactory is taken only by playbackSettingsProvider. That provider's
        // ChannelManager goes to c(), g(), inject(AdvancedSearchFragment), playbackManagerProvider
        // and playbackInfoViewModelFactory.
        eventTrackerFactory = new prefs.PrefsFactory(eventTrackerProvider, 1);
        playbackSettingsProvider = provider.MemoizedProvider.memoize(new app.tasks.DeepLinkProviderFactory(preferencesFactory, playerStateProvider, userStateProvider,
                eventTrackerFactory, commonProvider, 5));
        // catalogChannelsFactory (7) and catalogProgramsFactory (10) wrap
        // catalogRepositoryFactory. channelListProvider combines them, and
        // channelNavigatorProvider builds on that list for playbackManagerProvider.
        catalogChannelsFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 7);
        catalogProgramsFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 10);
        channelListProvider = provider.MemoizedProvider.memoize(new f3_2(catalogChannelsFactory, catalogProgramsFactory, commonProvider, 6));
        channelNavigatorProvider = provider.MemoizedProvider.memoize(new app.epg.RepositoryFactory(eventTrackerProvider, channelListProvider, commonProvider, 7));
        // The RefererProvider from the static lf.c_2.a. mediaSessionFactory, built with no
        // trailing int, combines it with dataModule, the Context and the AnalyticsManager for
        // playbackManagerProvider and mainActivityViewModelFactory.
        zappingStateProvider = provider.MemoizedProvider.memoize(lf.c_2.a);
        mediaSessionFactory = new app.tasks.DeepLinkProviderFactory(dataModule, contextFactory, deviceInfoProvider, zappingStateProvider,
                commonProvider);
        userPreferencesReaderFactory = new app.factory.RepositoryProviderFactory(userPreferencesFactory, 19);
        userPreferencesWriterFactory = new app.factory.ServiceProviderFactory(userPreferencesFactory, 15);
        accountStateFactory = new app.factory.ServiceProviderFactory(accountRepositoryProvider, 2);
        // Combines the user preference reader and writer, catalog channels, account state and the
        // static r_2.a. playbackSourceProvider, playbackSessionFactory and the recommendations,
        // zapping, browse and search factories take it.
        playbackResolverProvider = provider.SingleCheckProvider.wrapLazily(new app.tasks.ProviderFactory(userPreferencesReaderFactory, catalogChannelsFactory,
                userPreferencesWriterFactory, accountStateFactory, r_2.a, 6));
        // entitlementsFactory and the eight factories after it are built here because
        // playbackSourceProvider takes all of them. Together with playbackResolverProvider and
        // catalogChannelsFactory they make its 11 positional inputs. Several are reused later by
        // view model factories.
        entitlementsFactory = new di.ServiceFactory(contentRepositoryProvider, accountRepositoryProvider, 3);
        contentLookupFactory = new app.factory.ServiceProviderFactory(contentRepositoryProvider, 4);
        catalogLookupFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 12);
        catalogDetailsFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 5);
        catalogScheduleFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 9);
        contentScheduleFactory = new n_2(contentRepositoryProvider, catalogRepositoryFactory, 5);
        // Combines content and account repositories with player and zapping state. The playback
        // access, player, playback settings, browse, live guide and purchase factories reuse it.
        playbackAccessFactory = new app.epg.ServiceFactory(contentRepositoryProvider, accountRepositoryProvider, playerStateProvider,
                zappingStateProvider, 1);
        catalogRecordingsFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 11);
        catalogFavoritesFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 8);
        playbackSourceProvider = provider.MemoizedProvider.memoize(new n0_2(playbackResolverProvider, entitlementsFactory,
                catalogChannelsFactory, contentLookupFactory, catalogLookupFactory, catalogDetailsFactory,
                catalogScheduleFactory, contentScheduleFactory, playbackAccessFactory, catalogRecordingsFactory,
                catalogFavoritesFactory));
        // Built only from playbackResolverProvider and playerStateProvider, and passed only to
        // playbackManagerProvider.
        playbackSessionFactory = new c0_2(playbackResolverProvider, playerStateProvider);
        // The DeadManHandler provider. playbackManagerProvider, mainActivityViewModelFactory,
        // playerControlsViewModelFactory and playbackEventsViewModelFactory take it.
        playbackEventsProvider = provider.MemoizedProvider.memoize(new app.epg.ServiceFactory(eventTrackerProvider, preferencesFactory, playerStateProvider,
                commonProvider, 4));
        // adTargetingFactory and adSessionFactory share userStateProvider, sessionStateProvider
        // and appSettingsProvider. adRequestFactory combines them, and only playerProvider takes
        // the result.
        adTargetingFactory = new app.tasks.ProviderFactory(userStateProvider, sessionStateProvider, appSettingsProvider, b_2.a,
                preferenceHandlerFactory, 5);
        adSessionFactory = new app.epg.RepositoryFactory(userStateProvider, sessionStateProvider, appSettingsProvider, 5);
        adRequestFactory = new f3_2(userStateProvider, adTargetingFactory, adSessionFactory, 4);
        // ud.d_2 with 2. getPlayerFactoryProvider() returns this provider, and
        // playbackManagerProvider takes it.
        playerProvider = provider.MemoizedProvider.memoize(new ud.d_2(contextFactory, appSettingsProvider, userStateProvider,
                adRequestFactory, b_2.a, tvAdManagerProvider, commonProvider, 2));
        npawHelperProvider = provider.MemoizedProvider.memoize(new app.epg.BindingFactory(appSettingsProvider, b_2.a, serviceProvider, commonProvider, 2));
        // 19 positional inputs, six of them raw-cast, so several same-typed neighbours can be
        // swapped without a compile error; the order has to follow b0's constructor. Most view
        // model factories that drive playback take this provider.
        playbackManagerProvider = provider.MemoizedProvider.memoize(new b0(contextFactory, (javax.inject.Provider) tvAdManagerProvider,
                playbackSettingsProvider, channelNavigatorProvider, mediaSessionFactory, playbackSourceProvider,
                playbackSessionFactory, playbackEventsProvider, playerProvider, preferenceReaderFactory,
                (javax.inject.Provider) sessionStateProvider, (javax.inject.Provider) eventTrackerProvider, npawHelperProvider,
                (javax.inject.Provider) userStateProvider, playerStateProvider, serviceProvider, (javax.inject.Provider) commonProvider,
                (javax.inject.Provider) deviceInfoProvider, playerExtensionProvider));
        // n_2 with 10 over the secondary API and Logger. playbackWorkerFactory,
        // devicePairingCodeViewModelFactory and mainActivityViewModelFactory take it.
        remoteConfigProvider = provider.MemoizedProvider.memoize(new n_2(secondaryApiProvider, commonProvider, 10));
        // These four lookups are created before playbackWorkerFactory because it takes them;
        // mainActivityViewModelFactory reuses all four.
        localStoreReaderFactory = new app.factory.ServiceProviderFactory(localStoreProvider, 16);
        contentChannelsFactory = new app.factory.RepositoryProviderFactory(contentRepositoryProvider, 15);
        contentProgramsFactory = new app.factory.RepositoryProviderFactory(contentRepositoryProvider, 20);
        itemsLookupFactory = new app.factory.ServiceProviderFactory(itemsRepositoryFactory, 23);
        // 15 inputs. workerFactory() registers it under PrefetchAnonymousUserAndConfigWork.
        playbackWorkerFactory = new com.milevo.tvapp.work.e((javax.inject.Provider) deviceInfoProvider, (javax.inject.Provider) userStateProvider,
                playbackManagerProvider, (javax.inject.Provider) playerStateProvider, (javax.inject.Provider) sessionStateProvider,
                remoteConfigProvider, localStoreReaderFactory, contentChannelsFactory, contentUseCaseFactory,
                entitlementsFactory, contentProgramsFactory, itemsLookupFactory, (javax.inject.Provider) eventTrackerProvider,
                npawHelperProvider, (javax.inject.Provider) commonProvider);
        configApiProvider = provider.SingleCheckProvider.wrapLazily(new cd.b_2(networkModule, httpClientProvider, 0));
        actionConfirmationViewModelFactory = new di.ServiceFactory(eventTrackerProvider, commonProvider, 15);
        // Combines the config API, secure-access repository, Service, secondary API and settings.
        // deviceStatusFactory (n_2 with 2) and devicePairingUseCaseFactory (4) wrap it.
        deviceRepositoryProvider = provider.MemoizedProvider.memoize(new app.tasks.ProviderFactory(configApiProvider, localStoreHelperProvider, serviceProvider,
                secondaryApiProvider, appSettingsProvider, 0));
        deviceStatusFactory = new n_2(deviceRepositoryProvider, eventTrackerProvider, 2);
        // ProviderFactory with 4. Both loginViewModelFactory and devicePairingCodeViewModelFactory
        // take it.
        loginUseCaseFactory = new app.tasks.ProviderFactory(contentRepositoryProvider, preferencesFactory, r_2.a, serviceProvider,
                commonProvider, 4);
        // Twelve positional inputs; the registry maps it to lg.LoginViewModel.
        loginViewModelFactory = new lg.i_2(deviceStatusFactory, (javax.inject.Provider) appSettingsProvider, loginUseCaseFactory,
                itemsLookupFactory, entriesRefreshFactory, preferencesFactory, userStateProvider,
                sessionStateProvider, startupRunnerProvider, (javax.inject.Provider) eventTrackerProvider, serviceProvider,
                commonProvider);
        // devicePairingUseCaseFactory is shared by both pairing view model factories and
        // consentDetailsViewModelFactory; preferencesLookupFactory also feeds
        // preferencesViewModelFactory.
        devicePairingUseCaseFactory = new app.factory.RepositoryProviderFactory(deviceRepositoryProvider, 4);
        devicePairingViewModelFactory = new ed.b_2(commonProvider, devicePairingUseCaseFactory, appSettingsProvider,
                preferencesFactory, eventTrackerProvider, serviceProvider, 4);
        preferencesLookupFactory = new app.factory.ServiceProviderFactory(preferencesFactory, 28);
        devicePairingCodeViewModelFactory = new ud.y_2(devicePairingUseCaseFactory, loginUseCaseFactory,
                remoteConfigProvider, deviceStatusFactory, appSettingsProvider, preferencesLookupFactory,
                preferencesFactory, userStateProvider, eventTrackerProvider, serviceProvider, commonProvider, 1);
        // ed.b_2 is built seven times with trailing 0 to 6: httpClientProvider,
        // accountRepositoryProvider, contentRefreshFactory, profileUseCaseFactory,
        // devicePairingViewModelFactory, channelViewModelFactory and this one. Each has its own
        // input list, so moving an int to another line changes which object is built.
        mainStartupFactory = new ed.b_2(contextFactory, commonProvider, preferencesFactory, contentRepositoryProvider,
                localStoreHelperProvider, userPreferencesFactory, 6);
        profileUseCaseFactory = new ed.b_2(contentRepositoryProvider, secondaryHttpClientProvider,
                localProfileProvider, r_2.a, preferencesFactory, commonProvider, 3);
        // Combines the secure-access DAO, the content repository and preferences.
        // mainActivityViewModelFactory and playerControlsViewModelFactory take it.
        localContentFactory = new app.home.ProviderFactory(localStoreProvider, contentRepositoryProvider, preferencesFactory, r_2.a,
                serviceProvider, commonProvider, 0);
        userSettingsFactory = new di.ServiceFactory(userPreferencesReaderFactory, userPreferencesFactory, 10);
        userSettingsLookupFactory = new app.factory.ServiceProviderFactory(userPreferencesFactory, 27);
        // This is a positional list of 26 inputs. Many of them share the types app.factory.RepositoryProviderFactory, app.factory.ServiceProviderFactory or
        // javax.inject.Provider, so two of them can be swapped and the code still compiles. Match the parameter
        // order of sf.j_2 when editing.
        mainActivityViewModelFactory = new sf.j_2(deviceInfoProvider, mainStartupFactory, playbackManagerProvider,
                mediaSessionFactory, sessionStateProvider, playbackEventsProvider, userStateProvider,
                remoteConfigProvider, contentUseCaseFactory, itemsLookupFactory, contentChannelsFactory,
                entriesRefreshFactory, entitlementsFactory, contentProgramsFactory, npawHelperProvider,
                profileUseCaseFactory, localContentFactory, localStoreReaderFactory, playerStateProvider,
                tvAdManagerProvider, userSettingsFactory, userSettingsLookupFactory, preferencesFactory,
                playerCapabilitiesProvider, eventTrackerProvider, commonProvider);
        // homeContentFactory joins the content, catalog and entries repositories; the registry
        // maps homeViewModelFactory to appcontent.AppContentViewModel.
        homeContentFactory = new app.epg.RepositoryFactory(contentRepositoryProvider, catalogRepositoryFactory, entriesRepositoryFactory, 1);
        homeViewModelFactory = new app.epg.RepositoryFactory(homeContentFactory, eventTrackerProvider, commonProvider, 8);
        catalogSearchFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 8);
        catalogMetadataFactory = new n_2(catalogRepositoryFactory, metadataRepositoryFactory, 7);
        detailsUseCaseFactory = new app.epg.BindingFactory(contentRepositoryProvider, metadataRepositoryFactory,
                catalogRepositoryFactory, accountRepositoryProvider, 1);
        relatedContentFactory = new f3_2(contentRepositoryProvider, catalogRepositoryFactory, b_2.a, 3);
        playbackOptionsFactory = new app.epg.ServiceFactory(contentRepositoryProvider, catalogRepositoryFactory,
                metadataRepositoryFactory, playerStateProvider, 0);
        // Nine inputs with trailing 2, registered for ch.DetailsViewModel. catalogSearchFactory is
        // also reused by searchViewModelFactory.
        detailsViewModelFactory = new ke.d_2(catalogSearchFactory, entitlementsFactory, catalogMetadataFactory,
                detailsUseCaseFactory, relatedContentFactory, playbackOptionsFactory, userStateProvider,
                eventTrackerProvider, commonProvider, 2);
        entriesLookupFactory = new app.factory.ServiceProviderFactory(entriesRepositoryFactory, 7);
        homeMenuViewModelFactory = new app.epg.ServiceFactory(entriesLookupFactory, userStateProvider, eventTrackerProvider,
                commonProvider, 9);
        channelMetadataFactory = new app.epg.BindingFactory(metadataRepositoryFactory, contentRepositoryProvider, secondaryApiProvider,
                appSettingsProvider, 0);
        // channelUseCaseFactory is shared by three view model factories. The registry maps
        // channelViewModelFactory to wg.ChannelViewModel, channelInfoViewModelFactory (8) to
        // lastshows.LastShowsListViewModel and channelOptionsViewModelFactory (7) to
        // lastshows.LastShowsViewModel.
        channelUseCaseFactory = new app.tasks.DeepLinkProviderFactory(catalogRepositoryFactory, metadataRepositoryFactory,
                contentRepositoryProvider, accountRepositoryProvider, playerStateProvider, 3);
        channelViewModelFactory = new ed.b_2(channelMetadataFactory, channelUseCaseFactory, playerStateProvider,
                entitlementsFactory, eventTrackerProvider, commonProvider, 5);
        channelInfoViewModelFactory = new app.epg.ServiceFactory(channelUseCaseFactory, playerStateProvider, eventTrackerProvider,
                commonProvider, 8);
        channelOptionsViewModelFactory = new app.epg.ServiceFactory(channelUseCaseFactory, playerStateProvider, eventTrackerProvider,
                commonProvider, 7);
        guideUseCaseFactory = new app.tasks.DeepLinkProviderFactory(contentRepositoryProvider, catalogRepositoryFactory,
                accountRepositoryProvider, preferenceReaderFactory, commonProvider, 4);
        guideDataFactory = new app.epg.RepositoryFactory(contentRepositoryProvider, catalogRepositoryFactory, accountRepositoryProvider, 4);
        guideScheduleFactory = new di.ServiceFactory(contentRepositoryProvider, catalogRepositoryFactory, 12);
        // The registry maps this factory to app.recordings.RecordingsViewModel.
        guideViewModelFactory = new app.home.ProviderFactory(guideUseCaseFactory, guideDataFactory, guideScheduleFactory,
                eventTrackerProvider, userStateProvider, commonProvider, 3);
        catalogCategoriesFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 24);
        // categoryAccessFactory combines account state, catalog categories and player state.
        // recommendationsViewModelFactory, liveViewModelFactory and searchViewModelFactory take
        // it.
        categoryAccessFactory = new f3_2(accountStateFactory, catalogCategoriesFactory, playerStateProvider, 8);
        accountEntriesFactory = new di.ServiceFactory(accountRepositoryProvider, localEntriesProvider, 4);
        contentRecommendationsFactory = new app.factory.ServiceProviderFactory(contentRepositoryProvider, 25);
        // The registry maps it to RecommendationsViewModel; playbackManagerProvider is raw-cast
        // here.
        recommendationsViewModelFactory = new ud.d_2(categoryAccessFactory, accountEntriesFactory,
                contentRecommendationsFactory, (javax.inject.Provider) playbackManagerProvider, playbackResolverProvider,
                eventTrackerProvider, commonProvider, 3);
        recordingsUseCaseFactory = new app.epg.RepositoryFactory(accountRepositoryProvider, catalogRepositoryFactory,
                contentRepositoryProvider, 2);
        catalogRecordingsLookupFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 9);
        recordingsAccessFactory = new di.ServiceFactory(accountRepositoryProvider, catalogRepositoryFactory, 7);
        // The registry maps it to cymelix.CymeLixViewModel.
        recordingsViewModelFactory = new app.home.ProviderFactory(accountStateFactory, recordingsUseCaseFactory,
                catalogRecordingsLookupFactory, recordingsAccessFactory, eventTrackerProvider, commonProvider, 2);
        // cd.i_2 with 0 is the local settings store. Its readers below differ only in the trailing
        // int: 21, 17, 23, 13, and 17 on app.factory.ServiceProviderFactory.
        localSettingsProvider = provider.MemoizedProvider.memoize(new cd.i_2(localDataModule, contextFactory, 0));
        localSettingsReaderFactory = new app.factory.ServiceProviderFactory(localSettingsProvider, 21);
        purchaseStateProvider = provider.MemoizedProvider.memoize(of.b_2.a);
        // RepositoryProviderFactory with 27 over the Logger, taken by
        // playerControlsViewModelFactory and entriesViewModelFactory.
        commonHelperFactory = new app.factory.RepositoryProviderFactory(commonProvider, 27);
        // Thirteen inputs, including purchaseStateProvider from the static of.b_2.a, registered
        // for qg.PlayerControlsViewModel.
        playerControlsViewModelFactory = new qg.p_2((javax.inject.Provider) tvAdManagerProvider, playbackManagerProvider,
                localContentFactory, contentUseCaseFactory, contentProgramsFactory, entitlementsFactory,
                localSettingsReaderFactory, playerStateProvider, playbackEventsProvider, purchaseStateProvider,
                commonHelperFactory, eventTrackerProvider, (javax.inject.Provider) commonProvider);
        playbackAccessViewModelFactory = new f3_2(playbackAccessFactory, eventTrackerProvider, commonProvider, 7);
        // n_2 with 3 over appSettingsProvider and configApiProvider, the same two inputs that i()
        // passes to RemoteConfigUseCase. playerViewModelFactory and
        // consentSettingsViewModelFactory take it.
        remoteSettingsFactory = new n_2(appSettingsProvider, configApiProvider, 3);
        // The registry maps it to PlayerViewModel.
        playerViewModelFactory = new o_2(remoteSettingsFactory, playbackAccessFactory, startupRunnerProvider,
                eventTrackerProvider, userStateProvider, playbackManagerProvider, sessionStateProvider,
                commonProvider, 0);
        contentEpisodesFactory = new app.factory.RepositoryProviderFactory(contentRepositoryProvider, 18);
        episodesViewModelFactory = new app.tasks.ProviderFactory(playbackManagerProvider, eventTrackerProvider, contentEpisodesFactory,
                catalogCategoriesFactory, commonProvider, 7);
        entriesSummaryFactory = new app.factory.RepositoryProviderFactory(entriesRepositoryFactory, 6);
        entriesViewModelFactory = new app.tasks.DeepLinkProviderFactory(entriesSummaryFactory, playbackManagerProvider, commonHelperFactory,
                eventTrackerProvider, commonProvider, 6);
        catalogGenresFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 10);
        // ke.d_2 with 1, registered for xf.ZappingViewModel.
        zappingViewModelFactory = new ke.d_2(catalogChannelsFactory, catalogProgramsFactory, catalogGenresFactory,
                entitlementsFactory, userStateProvider, eventTrackerProvider, playbackManagerProvider,
                playbackResolverProvider, commonProvider, 1);
        catalogFiltersFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 6);
        filteredCatalogFactory = new di.ServiceFactory(catalogRepositoryFactory, accountRepositoryProvider, 5);
        // The registry maps it to epggrid.EpgGridViewModel.
        filtersViewModelFactory = new app.tasks.DeepLinkProviderFactory(catalogFiltersFactory, filteredCatalogFactory, entitlementsFactory,
                eventTrackerProvider, commonProvider, 7);
        collectionsFactory = new di.ServiceFactory(contentRepositoryProvider, catalogRepositoryFactory, 8);
        // collectionItemsFactory (n_2 with 6) and liveChannelsFactory (n_2 with 8) take the same
        // two repositories and differ only in the int. The registry maps
        // collectionsViewModelFactory to morecontent.MoreContentViewModel and liveViewModelFactory
        // to kg.LiveViewModel.
        collectionItemsFactory = new n_2(contentRepositoryProvider, catalogRepositoryFactory, 6);
        collectionsViewModelFactory = new app.epg.BindingFactory(collectionsFactory, collectionItemsFactory, eventTrackerProvider,
                commonProvider, 3);
        liveChannelsFactory = new n_2(contentRepositoryProvider, catalogRepositoryFactory, 8);
        liveViewModelFactory = new y_2(categoryAccessFactory, accountStateFactory, accountEntriesFactory,
                liveChannelsFactory, eventTrackerProvider, contentScheduleFactory, commonProvider, 2);
        scheduleDataFactory = new di.ServiceFactory(contentRepositoryProvider, catalogRepositoryFactory, 6);
        catalogDaysFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 11);
        // The registry maps it to app.chapters.EventChaptersViewModel.
        scheduleViewModelFactory = new app.epg.ServiceFactory(scheduleDataFactory, catalogDaysFactory, eventTrackerProvider,
                commonProvider, 6);
        recordingsListViewModelFactory = new f3_2(catalogRecordingsFactory, eventTrackerProvider, commonProvider, 11);
        itemsSummaryFactory = new app.factory.RepositoryProviderFactory(itemsRepositoryFactory, 3);
        // The registry maps this field to app.account.AccountViewModel. The private method
        // settingsViewModelFactory() is a separate member that shares its name.
        settingsViewModelFactory = new app.epg.RepositoryFactory(eventTrackerProvider, itemsSummaryFactory, commonProvider, 9);
        contentSettingsFactory = new app.factory.ServiceProviderFactory(contentRepositoryProvider, 26);
        playbackSettingsViewModelFactory = new app.tasks.ProviderFactory(contentSettingsFactory, playbackAccessFactory,
                playerStateProvider, eventTrackerProvider, commonProvider, 8);
        contentLanguagesFactory = new app.factory.ServiceProviderFactory(contentRepositoryProvider, 22);
        languageSettingsViewModelFactory = new app.epg.ServiceFactory(eventTrackerProvider, preferencesFactory, contentLanguagesFactory,
                commonProvider, 10);
        entriesSettingsFactory = new app.factory.RepositoryProviderFactory(entriesRepositoryFactory, 16);
        localSettingsReadFactory = new app.factory.RepositoryProviderFactory(localSettingsProvider, 17);
        localSettingsWriteFactory = new app.factory.RepositoryProviderFactory(localSettingsProvider, 23);
        localSettingsResetFactory = new app.factory.RepositoryProviderFactory(localSettingsProvider, 13);
        localSettingsWatchFactory = new app.factory.ServiceProviderFactory(localSettingsProvider, 17);
        // The registry maps it to RemoteConfigurationViewModel.
        remoteConfigurationViewModelFactory = new y_2(eventTrackerProvider, entriesSettingsFactory,
                localSettingsReadFactory, localSettingsWriteFactory, localSettingsResetFactory,
                localSettingsWatchFactory, commonProvider, 3);
        preferencesViewModelFactory = new app.epg.ServiceFactory(eventTrackerProvider, preferencesFactory, preferencesLookupFactory,
                commonProvider, 11);
        // n_2 with 0 over the Context and settings. d(), consentStateFactory, and the consent view
        // model factories in initialize() take this provider.
        consentStoreProvider = provider.MemoizedProvider.memoize(new n_2(contextFactory, appSettingsProvider, 0));
        consentStateFactory = new app.factory.ServiceProviderFactory(consentStoreProvider, 1);
        // Nine inputs, including the static lf.i_2.a, registered for ConsentSettingsViewModel.
        consentSettingsViewModelFactory = new o_2(remoteSettingsFactory, startupRunnerProvider, lf.i_2.a,
                userStateProvider, eventTrackerProvider, commonProvider, deviceInfoProvider, consentStateFactory, 2);
        contentUseCaseViewModelFactory = new f3_2(contentUseCaseFactory, eventTrackerProvider, commonProvider, 10);
        userPreferencesWatchFactory = new app.factory.ServiceProviderFactory(userPreferencesFactory, 29);
        userPreferencesViewModelFactory = new app.epg.ServiceFactory(userPreferencesReaderFactory, userPreferencesWatchFactory,
                eventTrackerProvider, commonProvider, 5);
        // xh.c_2 with 1 over the Logger is registered for th.AboutViewModel; the same class with 0
        // builds viewModelFactoryProvider from the registry. diagnosticsViewModelFactory is
        // registered for logging.LogForwarder.
        aboutViewModelFactory = new xh.c_2(commonProvider, 1);
        diagnosticsViewModelFactory = new prefs.PrefsFactory(commonProvider, 2);
        contentActionsFactory = new app.factory.RepositoryProviderFactory(contentRepositoryProvider, 2);
        // The registry maps it to zf.PlaybackInfoViewModel.
        playbackInfoViewModelFactory = new y_2(entitlementsFactory, contentUseCaseFactory, contentLookupFactory,
                contentActionsFactory, playbackSettingsProvider, eventTrackerProvider, commonProvider, 1);
        // The constructor body's last field; only accountViewModelFactory in initialize() reads
        // it.
        accountLookupFactory = new app.factory.ServiceProviderFactory(accountRepositoryProvider, 3);
        // Must stay the last step. initialize() reads fields assigned above: for example,
        // browseViewModelFactory takes playbackManagerProvider, so calling initialize() any
        // earlier would hand those factories null.
        initialize(appModule);
    }

    /**
     * Builds a MediaRepository on each call, with the same argument positions as catalogRepositoryFactory.
     * The MediaInfoRepository mirrors metadataRepositoryFactory and the ConfigRepository mirrors itemsRepositoryFactory. a()
     * appears wherever those pass preferencesFactory, and a new NowTimeProvider takes the place of r_2.a.
     */
    public final MediaRepository h() {
        // Every call creates new MediaInfoRepository, ConfigRepository, NowTimeProvider and SharedPreferenceStore objects. appSettingsProvider.get()
        // is called twice and secondaryApiProvider.get() three times within one call.
        return new MediaRepository(accountApiProvider.get(), secondaryApiProvider.get(),
                new MediaInfoRepository(appSettingsProvider.get(), a(), localMetadataProvider.get(), secondaryApiProvider.get(),
                        commonProvider.get()),
                localProfileProvider.get(), localAccountProvider.get(), localQueueProvider.get(),
                localWatchProvider.get(), appSettingsProvider.get(), a(),
                new ConfigRepository(localItemsProvider.get(), secondaryApiProvider.get(), commonProvider.get(),
                        serviceProvider.get(), a()),
                new bd.NowTimeProvider(), commonProvider.get());
    }

    // Second half of the graph setup, ending with the view model map and its factory.
    public final void initialize(al.b_2 appModule) {
        // accountContentFactory (RepositoryFactory with 3) and searchContentFactory (with 0) take
        // the same three repositories in the same order, so only the int separates them. The
        // registry maps accountViewModelFactory to ChannelInfoViewModel.
        accountContentFactory = new app.epg.RepositoryFactory(contentRepositoryProvider, accountRepositoryProvider, catalogRepositoryFactory,
                3);
        accountViewModelFactory = new app.tasks.DeepLinkProviderFactory(accountLookupFactory, contentUseCaseFactory, accountContentFactory,
                eventTrackerProvider, commonProvider, 8);
        // Combines account state, the catalog repository, the static se.b_2.a and the
        // UserProvider; only browseViewModelFactory takes it.
        searchRepositoryFactory = new app.epg.ServiceFactory(accountStateFactory, catalogRepositoryFactory, se.b_2.a, userStateProvider,
                2);
        // These seven catalog, content and local-entries lookups are built just before
        // browseViewModelFactory, which takes them all.
        catalogSearchResultsFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 22);
        catalogSuggestionsFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 14);
        catalogTrendingFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 14);
        localEntriesReaderFactory = new app.factory.ServiceProviderFactory(localEntriesProvider, 20);
        contentSearchFactory = new di.ServiceFactory(contentRepositoryProvider, catalogRepositoryFactory, 11);
        contentFilterFactory = new di.ServiceFactory(contentRepositoryProvider, catalogRepositoryFactory, 9);
        catalogHighlightsFactory = new app.factory.RepositoryProviderFactory(catalogRepositoryFactory, 12);
        // 19 positional inputs, three raw-cast, registered for eventactions.ShowsViewModel; its
        // order has to follow eventactions.ProviderFactory's constructor.
        browseViewModelFactory = new eventactions.ProviderFactory(searchRepositoryFactory, accountStateFactory, catalogCategoriesFactory,
                playbackAccessFactory, catalogSearchResultsFactory, catalogSuggestionsFactory,
                catalogTrendingFactory, localEntriesReaderFactory, contentSearchFactory, contentFilterFactory,
                catalogHighlightsFactory, catalogDetailsFactory, (javax.inject.Provider) deviceInfoProvider,
                (javax.inject.Provider) eventTrackerProvider, (javax.inject.Provider) commonProvider, contentScheduleFactory,
                catalogChannelsFactory, playbackManagerProvider, playbackResolverProvider);
        // The registry maps it to AccountPreferencesViewModel.
        playbackEventsViewModelFactory = new app.epg.ServiceFactory(eventTrackerProvider, playbackEventsProvider, preferencesFactory,
                commonProvider, 12);
        // accountMetadataFactory combines both repository layers and three APIs; the registry maps
        // accountInfoViewModelFactory to pg.AccountInfoViewModel.
        accountMetadataFactory = new app.tasks.ProviderFactory(contentRepositoryProvider, appSettingsProvider, metadataRepositoryFactory,
                accountApiProvider, secondaryApiProvider, 3);
        accountInfoViewModelFactory = new f3_2(accountMetadataFactory, eventTrackerProvider, commonProvider, 9);
        searchContentFactory = new app.epg.RepositoryFactory(contentRepositoryProvider, accountRepositoryProvider, catalogRepositoryFactory,
                0);
        // searchEntitlementsFactory wraps entitlementsFactory with the catalog repository.
        // searchViewModelFactory, o_2 with 1, is registered for SearchViewModel.
        searchEntitlementsFactory = new n_2(entitlementsFactory, catalogRepositoryFactory, 4);
        searchViewModelFactory = new o_2(searchContentFactory, searchEntitlementsFactory, categoryAccessFactory,
                accountEntriesFactory, catalogSearchFactory, (javax.inject.Provider) playbackResolverProvider, eventTrackerProvider,
                commonProvider, 1);
        metadataLookupFactory = new di.ServiceFactory(metadataRepositoryFactory, secondaryApiProvider, 2);
        contentDetailsFactory = new app.factory.ServiceProviderFactory(contentRepositoryProvider, 13);
        accountObserverFactory = new n_2(accountStateFactory, commonProvider, 1);
        catalogEventsFactory = new app.factory.ServiceProviderFactory(catalogRepositoryFactory, 19);
        // 14 positional inputs, registered for kg.LiveGuideViewModel. accountObserverFactory and
        // catalogEventsFactory, built just above, also go to purchaseViewModelFactory.
        liveGuideViewModelFactory = new g0_2(metadataLookupFactory, playbackAccessFactory, contentDetailsFactory,
                userStateProvider, (javax.inject.Provider) eventTrackerProvider, preferenceReaderFactory, contentUseCaseFactory,
                contentChannelsFactory, contentProgramsFactory, entitlementsFactory, playerStateProvider,
                accountObserverFactory, catalogEventsFactory, commonProvider);
        // ud.d_2 with 1 over settings, both repository layers, metadata, the profile DAO and two
        // APIs; the registry maps profileViewModelFactory to app.brabemex.BrabeMexViewModel.
        profileRepositoryFactory = new ud.d_2(appSettingsProvider, contentRepositoryProvider,
                catalogRepositoryFactory, metadataRepositoryFactory, localProfileProvider, secondaryApiProvider,
                accountApiProvider, 1);
        profileViewModelFactory = new app.home.ProviderFactory(profileRepositoryFactory, userStateProvider, sessionStateProvider,
                preferenceReaderFactory, (javax.inject.Provider) eventTrackerProvider, commonProvider, 1);
        // The registry maps it to search.SearchHandler.
        consentViewModelFactory = new di.ServiceFactory((javax.inject.Provider) commonProvider, consentStoreProvider, 1);
        // consentDetailsViewModelFactory and consentPurposesViewModelFactory take the same first
        // seven inputs in the same order. The details factory adds the pairing use case, Service
        // and settings and has no trailing int; the purposes factory is y_2 with 0.
        consentDetailsViewModelFactory = new wd.s_2((javax.inject.Provider) eventTrackerProvider, localStoreHelperProvider,
                mainApiProvider, localSourceProvider, preferencesFactory, (javax.inject.Provider) commonProvider,
                consentStoreProvider, devicePairingUseCaseFactory, serviceProvider, (javax.inject.Provider) appSettingsProvider);
        consentPurposesViewModelFactory = new y_2((javax.inject.Provider) eventTrackerProvider, localStoreHelperProvider,
                mainApiProvider, localSourceProvider, preferencesFactory, (javax.inject.Provider) commonProvider,
                consentStoreProvider, 0);
        // ud.d_2 with 0 over the Context, main API, settings, Scheduler, purchase state,
        // UserProvider and Logger; purchaseService() and purchaseViewModelFactory take it.
        iapManagerProvider = provider.MemoizedProvider.memoize(new ud.d_2(contextFactory, mainApiProvider, appSettingsProvider,
                (javax.inject.Provider) eventTrackerProvider, purchaseStateProvider, userStateProvider, (javax.inject.Provider) commonProvider, 0));
        // ud.y_2 with 0; devicePairingCodeViewModelFactory uses the same class with 1. The
        // registry maps it to ud.PurchaseViewModel.
        purchaseViewModelFactory = new ud.y_2(contentUseCaseFactory, contentProgramsFactory, accountObserverFactory,
                eventTrackerProvider, iapManagerProvider, sessionFactory, playbackAccessFactory, contentSearchFactory,
                catalogEventsFactory, userStateProvider, commonProvider, 0);
        // Each view model class is registered once, with its factory. A new view model needs both
        // a factory field assigned above and an entry here. Keep the keys unique, because a
        // repeated key is handled by provider.ProviderMap.ProviderMapBuilder.
        provider.ProviderMap.ProviderMapBuilder viewModelMapBuilder = new provider.ProviderMap.ProviderMapBuilder<>();
        viewModelMapBuilder.put(com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ActionConfirmationPresenter.class,
                actionConfirmationViewModelFactory);
        viewModelMapBuilder.put(lg.LoginViewModel.class, loginViewModelFactory);
        viewModelMapBuilder.put(com.milevo.tvapp.view.devicepairing.DevicePairingViewModel.class, devicePairingViewModelFactory);
        viewModelMapBuilder.put(com.milevo.tvapp.view.devicepairing.DevicePairingCodeViewModel.class, devicePairingCodeViewModelFactory);
        viewModelMapBuilder.put(MainActivityViewModel.class, mainActivityViewModelFactory);
        viewModelMapBuilder.put(appcontent.AppContentViewModel.class, homeViewModelFactory);
        viewModelMapBuilder.put(ch.DetailsViewModel.class, detailsViewModelFactory);
        viewModelMapBuilder.put(com.milevo.tvapp.view.home.menu.MenuViewModel.class, homeMenuViewModelFactory);
        viewModelMapBuilder.put(wg.ChannelViewModel.class, channelViewModelFactory);
        viewModelMapBuilder.put(lastshows.LastShowsListViewModel.class, channelInfoViewModelFactory);
        viewModelMapBuilder.put(lastshows.LastShowsViewModel.class, channelOptionsViewModelFactory);
        viewModelMapBuilder.put(app.recordings.RecordingsViewModel.class, guideViewModelFactory);
        viewModelMapBuilder.put(RecommendationsViewModel.class, recommendationsViewModelFactory);
        viewModelMapBuilder.put(cymelix.CymeLixViewModel.class, recordingsViewModelFactory);
        viewModelMapBuilder.put(qg.PlayerControlsViewModel.class, playerControlsViewModelFactory);
        viewModelMapBuilder.put(rf.PlaybackAccessViewModel.class, playbackAccessViewModelFactory);
        viewModelMapBuilder.put(com.milevo.tvapp.view.player.PlayerViewModel.class, playerViewModelFactory);
        viewModelMapBuilder.put(app.piloto.PilotoViewModel.class, episodesViewModelFactory);
        viewModelMapBuilder.put(apps.AppsViewModel.class, entriesViewModelFactory);
        viewModelMapBuilder.put(xf.ZappingViewModel.class, zappingViewModelFactory);
        viewModelMapBuilder.put(epggrid.EpgGridViewModel.class, filtersViewModelFactory);
        viewModelMapBuilder.put(morecontent.MoreContentViewModel.class, collectionsViewModelFactory);
        viewModelMapBuilder.put(kg.LiveViewModel.class, liveViewModelFactory);
        viewModelMapBuilder.put(app.chapters.EventChaptersViewModel.class, scheduleViewModelFactory);
        viewModelMapBuilder.put(bh.RecordingsListViewModel.class, recordingsListViewModelFactory);
        viewModelMapBuilder.put(app.account.AccountViewModel.class, settingsViewModelFactory);
        viewModelMapBuilder.put(app.account.UserQuotaViewModel.class, playbackSettingsViewModelFactory);
        viewModelMapBuilder.put(app.account.AccountProfileViewModel.class, languageSettingsViewModelFactory);
        viewModelMapBuilder.put(RemoteConfigurationViewModel.class, remoteConfigurationViewModelFactory);
        viewModelMapBuilder.put(app.account.LanguageConfigurationViewModel.class, preferencesViewModelFactory);
        viewModelMapBuilder.put(ConsentSettingsViewModel.class, consentSettingsViewModelFactory);
        viewModelMapBuilder.put(vg.CurrentUserViewModel.class, contentUseCaseViewModelFactory);
        viewModelMapBuilder.put(norvaren.confirm.ConfirmPinViewModel.class, userPreferencesViewModelFactory);
        viewModelMapBuilder.put(th.AboutViewModel.class, aboutViewModelFactory);
        viewModelMapBuilder.put(logging.LogForwarder.class, diagnosticsViewModelFactory);
        viewModelMapBuilder.put(zf.PlaybackInfoViewModel.class, playbackInfoViewModelFactory);
        viewModelMapBuilder.put(ChannelInfoViewModel.class, accountViewModelFactory);
        viewModelMapBuilder.put(eventactions.ShowsViewModel.class, browseViewModelFactory);
        viewModelMapBuilder.put(AccountPreferencesViewModel.class, playbackEventsViewModelFactory);
        viewModelMapBuilder.put(pg.AccountInfoViewModel.class, accountInfoViewModelFactory);
        viewModelMapBuilder.put(com.milevo.tvapp.view.search.SearchViewModel.class, searchViewModelFactory);
        viewModelMapBuilder.put(kg.LiveGuideViewModel.class, liveGuideViewModelFactory);
        viewModelMapBuilder.put(app.brabemex.BrabeMexViewModel.class, profileViewModelFactory);
        viewModelMapBuilder.put(search.SearchHandler.class, consentViewModelFactory);
        viewModelMapBuilder.put(wd.ConsentDetailsViewModel.class, consentDetailsViewModelFactory);
        viewModelMapBuilder.put(ConsentPurposesViewModel.class, consentPurposesViewModelFactory);
        viewModelMapBuilder.put(ud.PurchaseViewModel.class, purchaseViewModelFactory);
        // The ProviderMap is built from the builder's providers after all 47 puts, so an entry
        // added after this line would not reach viewModelMapFactory.
        viewModelMapFactory = new provider.ProviderMap<>(viewModelMapBuilder.providers);
        // Built only once viewModelMapFactory exists; getViewModelFactory() and two inject methods
        // read it.
        viewModelFactoryProvider = provider.MemoizedProvider.memoize(new xh.c_2(viewModelMapFactory, 0));
        // Assigned last, from e with 0. progressBarManagerProvider and four inject methods read
        // it.
        leanbackHelperProvider = provider.MemoizedProvider.memoize(new e(appModule, contextFactory, 0));
    }

    /**
     * Returns a new SharedPreferenceStore on each call, over the SharedPreferences from
     * sharedPreferencesProvider. b(), g() and h() all call it.
     */
    public final app.preferences.SharedPreferenceStore a() {
        // A new store on each call. h() calls this three times, so one MediaRepository holds three
        // separate store objects; keyValuePairStorage() returns a fresh one as well.
        return new app.preferences.SharedPreferenceStore(sharedPreferencesProvider.get());
    }

    /**
     * Uses the context field, not contextFactory, plus a new SharedPreferenceStore from a().
     */
    public final providers.ContextStringProvider b() {
        // stringProvider(), provideStringProvider() and getStringProvider() all end here, as do
        // four inject methods, so every caller gets its own ContextStringProvider and store.
        return new providers.ContextStringProvider(context, a());
    }

    /**
     * Builds on e(), so each call also creates a new ImageLoader. g() takes the same playback settings
     * and player state.
     */
    public final jh.ChannelCardPresenter c() {
        // inject(AdvancedSearchFragment) and leanbackCardPresenterProvider() call it, each getting
        // a separate presenter.
        return new jh.ChannelCardPresenter(playbackSettingsProvider.get(), e(), playerStateProvider.get());
    }

    public final wd.ConsentStatus d() {
        // A new ConsentStatus over the consentStoreProvider result on each call.
        return new wd.ConsentStatus(consentStoreProvider.get());
    }

    /**
     * Returns a new ImageLoader each time. c() and g() therefore never share one instance through this
     * method.
     */
    public final app.image.ImageLoader e() {
        // c(), g(), imageLoader(), leanbackCardPresenterProvider() and two inject methods call it.
        // For example, one leanbackCardPresenterProvider() call creates three loaders: one inside
        // g(), one inside c() and one passed directly.
        return new app.image.GlideImageLoader();
    }

    public final app.logging.LoggingSource f() {
        // A new LoggingSource around the Logger on each call.
        return new app.logging.LoggingSource(commonProvider.get());
    }

    public final ih.EventCardPresenter g() {
        // A new presenter per call, each with its own ImageLoader from e() and its own store from
        // a(). The playback settings and player state come from the shared providers.
        return new ih.EventCardPresenter(playbackSettingsProvider.get(), playerStateProvider.get(), e(), a());
    }

    public final wd.RemoteConfigUseCase i() {
        // A new use case on each call over the settings and config API results.
        return new wd.RemoteConfigUseCase(appSettingsProvider.get(), configApiProvider.get());
    }

    @Override
    public app.preferences.PreferenceStore keyValuePairStorage() {
        // Returns a new SharedPreferenceStore from a() on each call, typed as the PreferenceStore
        // that the interface method declares.
        return a();
    }

    @Override
    public startup.StartupComponent startupComponent() {
        // A new StartupComponent with its own LoginHandler on each call.
        return new startup.StartupComponent(new app.html.LoginHandler());
    }

    @Override
    public androidx.work.WorkerFactory workerFactory() {
        // Each call builds a new map and DelegatingWorkerFactory. The keys are Class.getName()
        // values, so moving or renaming a worker class changes its key.
        // PrefetchAnonymousUserAndConfigWork maps to playbackWorkerFactory,
        // UpdateRecommendationsChannelWork to syncWorkerFactory, UpdateTIFEpgWork to
        // catalogWorkerFactory, UpdateTIFChannelsWork to entriesWorkerFactory,
        // FetchNextWeekEventsUseCase to guideWorkerFactory, and FetchEventsWork to
        // contentWorkerFactory.
        java.util.Map<String, worker.ChildWorkerFactory> factories = new java.util.HashMap<>();
        factories.put(com.milevo.tvapp.work.PrefetchAnonymousUserAndConfigWork.class.getName(), playbackWorkerFactory);
        factories.put(com.milevo.tvapp.work.UpdateRecommendationsChannelWork.class.getName(), syncWorkerFactory);
        factories.put(com.milevo.tvapp.work.UpdateTIFEpgWork.class.getName(), catalogWorkerFactory);
        factories.put(com.milevo.tvapp.work.UpdateTIFChannelsWork.class.getName(), entriesWorkerFactory);
        factories.put(com.milevo.tvapp.work.FetchNextWeekEventsUseCase.class.getName(), guideWorkerFactory);
        factories.put(com.milevo.tvapp.work.FetchEventsWork.class.getName(), contentWorkerFactory);
        return new worker.DelegatingWorkerFactory(factories);
    }

    // home
    public final app.image.ImageLoader imageLoader() {
        // contentRepository(), provideContentRepository() and getImageLoader() forward here, so
        // each returns a new loader.
        return e();
    }

    public final void inject(com.milevo.tvapp.view.home.menu.HomeMenuFragment fragment) {
        // Uses viewModelFactoryProvider, the base registry without the settings and rows
        // additions, and sets a new Navigator on every inject.
        fragment.globalViewModelFactory = viewModelFactoryProvider.get();
        fragment.mProgressBarManager = leanbackHelperProvider.get();
        fragment.logger = commonProvider.get();
        fragment.navigator = new navigation.Navigator();
    }

    // search
    /** The user's channels, for the system search provider. */
    public javax.inject.Provider<app.tasks.ChannelRepository> getChannelRepositoryProvider() {
        // Returns the provider itself, not an instance, so each caller's get() goes through the
        // wrapper built in the constructor.
        return accountRepositoryProvider;
    }

    public javax.inject.Provider<UserRepository> getUserRepositoryProvider() {
        return contentRepositoryProvider;
    }

    /** The show search of the system search provider. */
    public app.tasks.MediaApi searchRepository() {
        // Each call runs h(), which builds a full MediaRepository with new inner repositories,
        // stores and a NowTimeProvider; callers that need it more than once should keep the
        // result.
        return h();
    }

    public providers.StringProvider stringProvider() {
        return b();
    }

    /**
     * Starts null and is written only inside the synchronized foregroundActivityListener().
     */
    private providers.ForegroundActivityListener foregroundActivityListener;

    /** Follows the application's activities from the first call on. */
    public synchronized providers.ForegroundActivityListener foregroundActivityListener() {
        // The null check and the registration run under this method's lock, so two concurrent
        // first calls still create and register one listener; later calls return the stored one.
        // registerActivityLifecycleCallbacks belongs to Application, so the cast requires the
        // application context to be an Application.
        if (foregroundActivityListener == null) {
            foregroundActivityListener = new providers.ForegroundActivityListener();
            ((android.app.Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(foregroundActivityListener);
        }
        return foregroundActivityListener;
    }

    /**
     * g() is called twice, so the event and app card presenters are separate objects. Counting the
     * direct e() call, both g() calls and c(), one inject creates four ImageLoaders.
     * foregroundActivityListener() registers its callbacks here if no earlier call has.
     */
    public void inject(com.milevo.tvapp.view.search.AdvancedSearchFragment fragment) {
        fragment.setImageLoader(e());
        fragment.setGlobalViewModelFactory(viewModelFactoryProvider.get());
        fragment.setCapabilitiesControllerProvider(playerStateProvider.get());
        fragment.setStringProvider(b());
        fragment.setLoginHandler(new app.html.LoginHandler());
        fragment.setDeviceSpecProvider(appSettingsProvider.get());
        fragment.setUserProvider(userStateProvider.get());
        fragment.setChannelManager(playbackSettingsProvider.get());
        fragment.setForegroundActivityListener(foregroundActivityListener());
        fragment.setProgressBarManager(leanbackHelperProvider.get());
        fragment.setDefaultCardPresenterEvents(g());
        fragment.setDefaultCardPresenterApps(g());
        fragment.setChannelCardPresenter(c());
        fragment.setLogger(commonProvider.get());
        fragment.setAnalyticsManager(deviceInfoProvider.get());
        fragment.setAdManager(tvAdManagerProvider.get());
        fragment.setAppLauncher(new app.launcher.AppLauncher(context));
    }

    // settings
    /**
     * The view-model registry with the settings screens' own view models added (LogoutViewModel,
     * ChannelOrderingViewModel).
     */
    public final javax.inject.Provider<app.viewmodel.GlobalViewModelFactory> globalViewModelFactoryProvider =
            provider.MemoizedProvider.memoize((javax.inject.Provider<app.viewmodel.GlobalViewModelFactory>) this::settingsViewModelFactory);
    /**
     * These field-initializer lambdas are created before the constructor body, while the fields
     * they name are still null; reading the fields inside the lambda defers that until get(). Each
     * forwards to one graph provider under another type.
     */
    public final javax.inject.Provider<ProgressBarManager> progressBarManagerProvider = () -> leanbackHelperProvider.get();
    public final javax.inject.Provider<analytics.AnalyticsManager> analyticsManagerProvider = () -> deviceInfoProvider.get();
    /**
     * Builds a new CmpManager around the TcfConsentProvider on every get().
     */
    public final javax.inject.Provider<consent.CmpManager> cmpManagerProvider = () -> new consent.CmpManager(playerConfigProvider.get());
    public final javax.inject.Provider<ads.AdManager> adManagerProvider = () -> tvAdManagerProvider.get();
    public final javax.inject.Provider<UserProvider> userProviderProvider = () -> userStateProvider.get();
    public final javax.inject.Provider<device.DeviceSpecProvider> deviceSpecProviderProvider = () -> appSettingsProvider.get();
    public final javax.inject.Provider<scheduling.Scheduler> schedulerProvider = () -> eventTrackerProvider.get();
    /**
     * Builds a new SessionCleaner on every get(), over the ChannelDao from localCacheProvider and
     * the WatchLaterDao.
     */
    public final javax.inject.Provider<app.account.SessionCleaner> sessionCleanerProvider =
            () -> new app.account.SessionCleaner(localCacheProvider.get(), localWatchProvider.get());

    /**
     * A new LogoutUseCase over the UserRepository on each call; LogoutViewModel's creator calls it
     * for each view model.
     */
    public final app.account.LogoutUseCase logoutUseCase() {
        return new app.account.LogoutUseCase(contentRepositoryProvider.get());
    }

    public final app.html.LoginHandler loginHandler() {
        return new app.html.LoginHandler();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private app.viewmodel.GlobalViewModelFactory settingsViewModelFactory() {
        // globalViewModelFactoryProvider calls this through a method reference, so its first get()
        // has to come after initialize() has assigned viewModelMapFactory. The copy keeps the
        // registry itself unchanged.
        java.util.Map<Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>> creators =
                new java.util.HashMap<>((java.util.Map) viewModelMapFactory.get());
        // Each creation builds a LogoutViewModel with new LogoutUseCase, SessionCleaner,
        // DefaultErrorMapper and LoginHandler objects, plus the shared UserProvider, Scheduler,
        // Logger and AnalyticsManager.
        creators.put(app.account.LogoutViewModel.class, () -> new app.account.LogoutViewModel(logoutUseCase(),
                sessionCleanerProvider.get(), new errors.DefaultErrorMapper(), userStateProvider.get(),
                eventTrackerProvider.get(), commonProvider.get(), deviceInfoProvider.get(), loginHandler()));
        // Builds its own ChannelRepository from the UserRepository's MediaApi and the ChannelDao
        // from localCacheProvider, not the one from accountRepositoryProvider.
        creators.put(channels.ChannelOrderingViewModel.class, () -> new channels.ChannelOrderingViewModel(
                new app.tasks.ChannelRepository(contentRepositoryProvider.get().getMediaApi(), localCacheProvider.get()),
                eventTrackerProvider.get(), commonProvider.get()));
        // Runs after the two puts above. HashMap.put replaces an entry with the same key, so an
        // entry added by putRowsViewModels for either class would win.
        putRowsViewModels(creators);
        return new app.viewmodel.GlobalViewModelFactory(creators);
    }

    // rows
    public final javax.inject.Provider<Logger> loggerProvider = () -> commonProvider.get();
    /**
     * Forwards to playerStateProvider under the name the rows screens use.
     */
    public final javax.inject.Provider<app.providers.UserCapabilitiesControllerProvider> userCapabilitiesControllerProviderProvider =
            () -> playerStateProvider.get();

    /** stringProvider() under the name CymeLixFragment calls. */
    public final providers.StringProvider provideStringProvider() {
        return stringProvider();
    }

    /** imageLoader() under the name BrabeMexFragment calls. */
    public final app.image.ImageLoader contentRepository() {
        return imageLoader();
    }

    /** imageLoader() under the name CymeLixFragment calls. */
    public final app.image.ImageLoader provideContentRepository() {
        return imageLoader();
    }

    /** The card presenters of the rows screens: event cards g(), channel cards c(). */
    public final ih.LeanbackCardPresenterProvider leanbackCardPresenterProvider() {
        // The event presenter from g(), the channel presenter from c() and a third ImageLoader.
        // Each call builds all three anew, and provideLeanbackCardPresenterProvider() forwards
        // here.
        return new ih.LeanbackCardPresenterProvider(g(), c(), e());
    }

    /** leanbackCardPresenterProvider() under the name CymeLixFragment calls. */
    public final ih.LeanbackCardPresenterProvider provideLeanbackCardPresenterProvider() {
        return leanbackCardPresenterProvider();
    }

    /** The view models of the rows screens that the registry lacks, added to the given creators. */
    public final void putRowsViewModels(java.util.Map<Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>> creators) {
        // Writes into the caller's map, replacing any existing SectionWrapperViewModel entry. Each
        // creation builds a new GetUserOnceUseCase and SchedulerProvider.
        creators.put(cymelix.SectionWrapperViewModel.class, () -> new cymelix.SectionWrapperViewModel(
                new app.user.GetUserOnceUseCase(contentRepositoryProvider.get()), new app.scheduler.SchedulerProvider(),
                commonProvider.get()));
    }

    // services
    /** Purchases through the store's purchase screen (IapPurchaseActivity). */
    public purchase.PurchaseService purchaseService() {
        // iapManagerProvider is assigned in initialize(), so this depends on construction having
        // finished; the Context is read through contextFactory and cast.
        return new purchase.PurchaseService((android.content.Context) contextFactory.get(), iapManagerProvider.get());
    }

    // playback
    public javax.inject.Provider<com.milevo.player.PlayerFactory> getPlayerFactoryProvider() {
        // Returns the provider, not a PlayerFactory; callers decide when to call get().
        return playerProvider;
    }

    public app.viewmodel.GlobalViewModelFactory getViewModelFactory() {
        // The base registry; unlike globalViewModelFactoryProvider, it has no LogoutViewModel,
        // ChannelOrderingViewModel or SectionWrapperViewModel entries.
        return viewModelFactoryProvider.get();
    }

    /** imageLoader() as the property ConfirmPinFragment reads. */
    public app.image.ImageLoader getImageLoader() {
        return imageLoader();
    }

    /** stringProvider() as the property ConfirmPinFragment reads. */
    public providers.StringProvider getStringProvider() {
        return stringProvider();
    }

    /** Opens other apps (the overlay's event actions). */
    public app.launcher.AppLauncher appLauncher() {
        // A new AppLauncher over the context field on each call. Three inject methods call this,
        // while inject(AdvancedSearchFragment) builds its own the same way.
        return new app.launcher.AppLauncher(context);
    }

    /** The dependencies of the home rows screens (MoreContentFragment, BrabeMexFragment, ...). */
    public void inject(app.home.sections.MainRowsFragment fragment) {
        // Gets the extended registry from globalViewModelFactoryProvider. One inject creates four
        // ImageLoaders (one direct e() plus three in leanbackCardPresenterProvider()) and two
        // SharedPreferenceStore objects (one in b(), one inside g()).
        fragment.globalViewModelFactory = globalViewModelFactoryProvider.get();
        fragment.logger = commonProvider.get();
        fragment.stringProvider = b();
        fragment.userProvider = userStateProvider.get();
        fragment.adManager = tvAdManagerProvider.get();
        fragment.appLauncher = appLauncher();
        fragment.userCapabilitiesControllerProvider = playerStateProvider.get();
        fragment.progressBarManager = leanbackHelperProvider.get();
        fragment.contentRepository = e();
        fragment.analyticsManager = deviceInfoProvider.get();
        fragment.leanbackCardPresenterProvider = leanbackCardPresenterProvider();
    }

    /** The settings grid's dependencies, with a registry that also makes its SettingsCardPresenter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void inject(app.settings.SettingsFragment fragment) {
        // Builds a new registry on every inject, copied from viewModelMapFactory rather than from
        // settingsViewModelFactory(). It therefore has SettingsCardPresenter but not the
        // LogoutViewModel, ChannelOrderingViewModel or SectionWrapperViewModel entries.
        java.util.Map<Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>> creators =
                new java.util.HashMap<>((java.util.Map) viewModelMapFactory.get());
        creators.put(app.settings.SettingsCardPresenter.class, () -> new app.settings.SettingsCardPresenter(commonProvider.get()));
        fragment.globalViewModelFactory = new app.viewmodel.GlobalViewModelFactory(creators);
        // Both fields get playerStateProvider.get(), through two separate calls.
        fragment.userCapabilitiesControllerProvider = playerStateProvider.get();
        fragment.userCapabilitiesProvider = playerStateProvider.get();
        fragment.stringProvider = b();
        fragment.userProvider = userStateProvider.get();
        fragment.adManager = tvAdManagerProvider.get();
        fragment.appLauncher = appLauncher();
        fragment.logger = commonProvider.get();
        fragment.analyticsManager = deviceInfoProvider.get();
        fragment.defaultCardPresenter = new cards.DefaultCardPresenter();
    }

    /** The corner sections' source (CornerRowsViewModel). */
    public app.home.HomeSectionsRepository homeSectionsRepository() {
        // deviceSpecProviderProvider.get() yields appSettingsProvider's object.
        // metadataRepositoryFactory is a plain factory whose get() result is cast, so the call
        // needs that factory to produce a MediaInfoRepository.
        return new app.home.HomeSectionsRepository(contentRepositoryProvider.get(), deviceSpecProviderProvider.get(),
                (MediaInfoRepository) metadataRepositoryFactory.get(), accountApiProvider.get(), secondaryApiProvider.get());
    }

    /** The chapters screen's dependencies; its episode cards are the grid's cards. */
    public void inject(app.chapters.EventChaptersFragment fragment) {
        fragment.globalViewModelFactory = globalViewModelFactoryProvider.get();
        fragment.userCapabilitiesControllerProvider = playerStateProvider.get();
        fragment.stringProvider = b();
        fragment.userProvider = userStateProvider.get();
        fragment.adManager = tvAdManagerProvider.get();
        fragment.appLauncher = appLauncher();
        fragment.logger = commonProvider.get();
        fragment.analyticsManager = deviceInfoProvider.get();
        fragment.progressBar = leanbackHelperProvider.get();
        // One DefaultCardPresenter instance serves both as the fragment field and as the sole
        // presenter of the SinglePresenterSelector. It is app.presenter.DefaultCardPresenter, not
        // the cards.DefaultCardPresenter that SettingsFragment gets.
        app.presenter.DefaultCardPresenter cards = new app.presenter.DefaultCardPresenter();
        fragment.defaultCardPresenter = cards;
        fragment.setCardPresenters(new androidx.leanback.widget.SinglePresenterSelector(cards));
    }
}
