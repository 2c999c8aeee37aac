/*
 * Supplies a new MainActivityViewModel on each get. Every injected provider is asked once per
 * call, and its result is cast to the matching constructor parameter type and passed in
 * constructor order. One further argument, the flavor store requirements, is not injected but
 * built in get from the playback manager's context. Several field names describe use cases while
 * the cast shows another type; for example getConfigUseCase yields a ConfigRepositoryHolder. So
 * the cast, not the field name, says what each provider has to supply.
 */
package sf;

import ads.AdManager;
import app.ads.AdvertisingIdProvider;
import analytics.AnalyticsManager;
import app.providers.UserCapabilitiesControllerProvider;
import app.channels.GetChannelListOnceUseCase;
import app.epg.EventsDeps;
import app.home.AppStateSource;
import app.home.CheckLoginUseCase;
import app.home.ConfigRepositoryHolder;
import app.home.CurrentUserProvider;
import app.home.ParentalControlHolder;
import app.home.ParentalControlRepoHolder;
import app.home.SecureAccessLockGate;
import app.home.UserPlanSource;
import app.home.UserRepositoryHolder3;
import app.log.Logger;
import app.preferences.PreferenceStore;
import capabilities.FlavorStoreRequirementsProvider;
import com.milevo.player.NPAWHelper;
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler;
import com.milevo.tvapp.playback.PlaybackManager;
import com.milevo.tvapp.view.activity.MainActivityViewModel;
import com.milevo.tvapp.view.splash.MigrationHelper;
import deadman.DeadManHandler;
import providers.AnonymousAvailabilityHelper;
import providers.ConfigProvider;
import providers.UserProvider;
import scheduling.Scheduler;

/**
 * Builds MainActivityViewModel from its twenty-six inputs; the store requirements of the build flavor are made here, on the application context.
 */
public final class j_2 implements javax.inject.Provider<MainActivityViewModel> {

    /**
     * The providers are stored untyped, so the compiler does not check what they yield; a wrongly
     * bound provider fails only at its cast in get. The fields follow the order of the constructor
     * arguments.
     */
    private final javax.inject.Provider analyticsManager;
    private final javax.inject.Provider migrationHelper;
    private final javax.inject.Provider playbackManager;
    /**
     * Cast to DeeplinkHandler in get.
     */
    private final javax.inject.Provider deeplinkManager;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider deadManHandler;
    private final javax.inject.Provider userProvider;
    private final javax.inject.Provider anonymousAvailabilityHelper;
    /**
     * Yields a CurrentUserProvider. The next two fields yield a ConfigRepositoryHolder and a
     * UserRepositoryHolder3, as their casts in get show.
     */
    private final javax.inject.Provider getUserOnceUseCase;
    private final javax.inject.Provider getConfigUseCase;
    private final javax.inject.Provider forceUserUpdateUseCase;
    /**
     * Yields an AppStateSource; getPlansUseCase, two fields down, yields a UserPlanSource.
     */
    private final javax.inject.Provider fetchAppsUseCase;
    private final javax.inject.Provider getChannelListOnceUseCase;
    private final javax.inject.Provider getPlansUseCase;
    private final javax.inject.Provider npawHelper;
    /**
     * Cast to EventsDeps in get.
     */
    private final javax.inject.Provider fetchTodaysEpgInsertingLiveEventsUseCase;
    private final javax.inject.Provider checkLoginUseCase;
    /**
     * Cast to SecureAccessLockGate in get.
     */
    private final javax.inject.Provider checkUserTokenExistsUseCase;
    private final javax.inject.Provider userCapabilitiesControllerProvider;
    private final javax.inject.Provider adManager;
    /**
     * This provider and the next yield a ParentalControlHolder and a ParentalControlRepoHolder, in
     * that order.
     */
    private final javax.inject.Provider checkDefaultParentalControlSettingsUseCase;
    private final javax.inject.Provider saveDefaultParentalControlSettingsUseCase;
    /**
     * Cast to PreferenceStore in get.
     */
    private final javax.inject.Provider keyValuePairStorage;
    private final javax.inject.Provider advertisementIdProvider;
    private final javax.inject.Provider scheduler;
    private final javax.inject.Provider logger;

    /**
     * Only stores the providers. None is called here, so a failing or wrongly bound provider
     * surfaces only when get first runs.
     */
    public j_2(javax.inject.Provider analyticsManager, javax.inject.Provider migrationHelper,
            javax.inject.Provider playbackManager, javax.inject.Provider deeplinkManager,
            javax.inject.Provider configProvider, javax.inject.Provider deadManHandler,
            javax.inject.Provider userProvider, javax.inject.Provider anonymousAvailabilityHelper,
            javax.inject.Provider getUserOnceUseCase, javax.inject.Provider getConfigUseCase,
            javax.inject.Provider forceUserUpdateUseCase, javax.inject.Provider fetchAppsUseCase,
            javax.inject.Provider getChannelListOnceUseCase, javax.inject.Provider getPlansUseCase,
            javax.inject.Provider npawHelper, javax.inject.Provider fetchTodaysEpgInsertingLiveEventsUseCase,
            javax.inject.Provider checkLoginUseCase, javax.inject.Provider checkUserTokenExistsUseCase,
            javax.inject.Provider userCapabilitiesControllerProvider, javax.inject.Provider adManager,
            javax.inject.Provider checkDefaultParentalControlSettingsUseCase,
            javax.inject.Provider saveDefaultParentalControlSettingsUseCase,
            javax.inject.Provider keyValuePairStorage, javax.inject.Provider advertisementIdProvider,
            javax.inject.Provider scheduler, javax.inject.Provider logger) {
        this.analyticsManager = analyticsManager;
        this.migrationHelper = migrationHelper;
        this.playbackManager = playbackManager;
        this.deeplinkManager = deeplinkManager;
        this.configProvider = configProvider;
        this.deadManHandler = deadManHandler;
        this.userProvider = userProvider;
        this.anonymousAvailabilityHelper = anonymousAvailabilityHelper;
        this.getUserOnceUseCase = getUserOnceUseCase;
        this.getConfigUseCase = getConfigUseCase;
        this.forceUserUpdateUseCase = forceUserUpdateUseCase;
        this.fetchAppsUseCase = fetchAppsUseCase;
        this.getChannelListOnceUseCase = getChannelListOnceUseCase;
        this.getPlansUseCase = getPlansUseCase;
        this.npawHelper = npawHelper;
        this.fetchTodaysEpgInsertingLiveEventsUseCase = fetchTodaysEpgInsertingLiveEventsUseCase;
        this.checkLoginUseCase = checkLoginUseCase;
        this.checkUserTokenExistsUseCase = checkUserTokenExistsUseCase;
        this.userCapabilitiesControllerProvider = userCapabilitiesControllerProvider;
        this.adManager = adManager;
        this.checkDefaultParentalControlSettingsUseCase = checkDefaultParentalControlSettingsUseCase;
        this.saveDefaultParentalControlSettingsUseCase = saveDefaultParentalControlSettingsUseCase;
        this.keyValuePairStorage = keyValuePairStorage;
        this.advertisementIdProvider = advertisementIdProvider;
        this.scheduler = scheduler;
        this.logger = logger;
    }

    /**
     * Each call asks every provider once and builds a new view model and a new store requirements
     * object. The playback manager is read into a local first so the same instance is both passed
     * as an argument and used for the context of the store requirements.
     */
    @Override
    public MainActivityViewModel get() {
        // No input is the context itself; the playback manager carries the application context.
        PlaybackManager playbackManager = (PlaybackManager) this.playbackManager.get();
        // The arguments follow the constructor's parameter order, with the store requirements
        // between the capabilities provider and the ad manager. If a cast does not match what its
        // provider returns, this line throws ClassCastException.
        return new MainActivityViewModel((AnalyticsManager) analyticsManager.get(),
                (MigrationHelper) migrationHelper.get(),
                playbackManager,
                (DeeplinkHandler) deeplinkManager.get(),
                (ConfigProvider) configProvider.get(),
                (DeadManHandler) deadManHandler.get(),
                (UserProvider) userProvider.get(),
                (AnonymousAvailabilityHelper) anonymousAvailabilityHelper.get(),
                (CurrentUserProvider) getUserOnceUseCase.get(),
                (ConfigRepositoryHolder) getConfigUseCase.get(),
                (UserRepositoryHolder3) forceUserUpdateUseCase.get(),
                (AppStateSource) fetchAppsUseCase.get(),
                (GetChannelListOnceUseCase) getChannelListOnceUseCase.get(),
                (UserPlanSource) getPlansUseCase.get(),
                (NPAWHelper) npawHelper.get(),
                (EventsDeps) fetchTodaysEpgInsertingLiveEventsUseCase.get(),
                (CheckLoginUseCase) checkLoginUseCase.get(),
                (SecureAccessLockGate) checkUserTokenExistsUseCase.get(),
                (UserCapabilitiesControllerProvider) userCapabilitiesControllerProvider.get(),
                new FlavorStoreRequirementsProvider(playbackManager.getContext()),
                (AdManager) adManager.get(),
                (ParentalControlHolder) checkDefaultParentalControlSettingsUseCase.get(),
                (ParentalControlRepoHolder) saveDefaultParentalControlSettingsUseCase.get(),
                (PreferenceStore) keyValuePairStorage.get(),
                (AdvertisingIdProvider) advertisementIdProvider.get(),
                (Scheduler) scheduler.get(),
                (Logger) logger.get());
    }
}
