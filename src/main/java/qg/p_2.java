/*
 * Supplies a new PlayerControlsViewModel on each get. Each call takes one value from each of the
 * thirteen injected providers, casts it to the matching constructor parameter type, and passes
 * them in the constructor's parameter order. The providers are held untyped, so what each one
 * yields is checked only by the cast when get runs.
 */
package qg;

import ads.AdManager;
import app.channels.GetChannelListOnceUseCase;
import app.home.AppKeyConfigDaoHolder;
import app.home.CheckLoginUseCase;
import app.home.CurrentUserProvider;
import app.home.UserPlanSource;
import app.log.Logger;
import app.logging.LoggingSource;
import app.providers.UserCapabilitiesControllerProvider;
import com.milevo.app.iap.PurchaseState;
import com.milevo.tvapp.playback.PlaybackManager;
import deadman.DeadManHandler;
import scheduling.Scheduler;

/**
 * Builds the player controls view model from its thirteen inputs.
 */
public final class p_2 implements javax.inject.Provider<PlayerControlsViewModel> {

    /**
     * Each field holds the provider for the view model parameter of the same name. The providers
     * are stored untyped, so a provider bound to the wrong type goes unnoticed until get.
     * getUserOnceUseCase is the provider of the CurrentUserProvider parameter.
     */
    private final javax.inject.Provider adManager;
    private final javax.inject.Provider playbackManager;
    private final javax.inject.Provider checkLoginUseCase;
    private final javax.inject.Provider getUserOnceUseCase;
    private final javax.inject.Provider userPlanSource;
    private final javax.inject.Provider getChannelListOnceUseCase;
    private final javax.inject.Provider appKeyConfigDaoHolder;
    private final javax.inject.Provider userCapabilitiesControllerProvider;
    private final javax.inject.Provider deadManHandler;
    private final javax.inject.Provider purchaseState;
    private final javax.inject.Provider loggingSource;
    private final javax.inject.Provider scheduler;
    private final javax.inject.Provider logger;

    /**
     * Only stores the providers in the order given; none is called here, so a failing provider
     * shows up only when get first runs.
     */
    public p_2(javax.inject.Provider adManager, javax.inject.Provider playbackManager,
            javax.inject.Provider checkLoginUseCase, javax.inject.Provider getUserOnceUseCase,
            javax.inject.Provider userPlanSource, javax.inject.Provider getChannelListOnceUseCase,
            javax.inject.Provider appKeyConfigDaoHolder,
            javax.inject.Provider userCapabilitiesControllerProvider, javax.inject.Provider deadManHandler,
            javax.inject.Provider purchaseState, javax.inject.Provider loggingSource,
            javax.inject.Provider scheduler, javax.inject.Provider logger) {
        this.adManager = adManager;
        this.playbackManager = playbackManager;
        this.checkLoginUseCase = checkLoginUseCase;
        this.getUserOnceUseCase = getUserOnceUseCase;
        this.userPlanSource = userPlanSource;
        this.getChannelListOnceUseCase = getChannelListOnceUseCase;
        this.appKeyConfigDaoHolder = appKeyConfigDaoHolder;
        this.userCapabilitiesControllerProvider = userCapabilitiesControllerProvider;
        this.deadManHandler = deadManHandler;
        this.purchaseState = purchaseState;
        this.loggingSource = loggingSource;
        this.scheduler = scheduler;
        this.logger = logger;
    }

    /**
     * Every call asks each provider once and returns a new view model; nothing is kept between
     * calls.
     */
    @Override
    public PlayerControlsViewModel get() {
        // If two arguments are swapped here, the build fails because their casts no longer match
        // the parameters. If a provider is stored in the wrong field, the build still passes and
        // this line throws ClassCastException at run time.
        return new PlayerControlsViewModel((AdManager) adManager.get(),
                (PlaybackManager) playbackManager.get(),
                (CheckLoginUseCase) checkLoginUseCase.get(),
                (CurrentUserProvider) getUserOnceUseCase.get(),
                (UserPlanSource) userPlanSource.get(),
                (GetChannelListOnceUseCase) getChannelListOnceUseCase.get(),
                (AppKeyConfigDaoHolder) appKeyConfigDaoHolder.get(),
                (UserCapabilitiesControllerProvider) userCapabilitiesControllerProvider.get(),
                (DeadManHandler) deadManHandler.get(),
                (PurchaseState) purchaseState.get(),
                (LoggingSource) loggingSource.get(),
                (Scheduler) scheduler.get(),
                (Logger) logger.get());
    }
}
