/*
 * Runs a WorkManager job that loads a session through SessionLoader.load, but only when anonymous
 * access is available and the lock gate reports true. createWork first waits for observeAvailable
 * to complete, then reads one Boolean from observeAccessLocked and chooses a branch. Errors are
 * logged and mapped to Result.failure(), and completion is logged and mapped to Result.success().
 * The nested Factory builds the worker from Providers so that a ChildWorkerFactory-based setup can
 * create it with its dependencies.
 */
package com.milevo.tvapp.work

import analytics.AnalyticsManager
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.channels.GetChannelListOnceUseCase
import com.milevo.player.NPAWHelper
import com.milevo.tvapp.playback.PlaybackManager
import app.home.ConfigRepositoryHolder
import app.home.CurrentUserProvider
import app.home.SecureAccessLockGate
import app.home.UserPlanSource
import app.home.UserRepositoryHolder3
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import javax.inject.Provider
import app.log.Logger
import providers.AnonymousAvailabilityHelper
import providers.ConfigProvider
import app.providers.UserCapabilitiesControllerProvider
import providers.UserProvider
import scheduling.Scheduler as RxSchedulers
import app.html.SessionLoader
import worker.ChildWorkerFactory

/**
 * Every dependency except the availability helper, lock gate, scheduler and logger is passed
 * straight to SessionLoader.load. Those four drive the branching, the threading and the logging.
 */
class PrefetchAnonymousUserAndConfigWork(
    context: Context,
    workerParams: WorkerParameters,
    val analyticsManager: AnalyticsManager,
    val userProvider: UserProvider,
    val playbackManager: PlaybackManager,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    val configProvider: ConfigProvider,
    val anonymousAvailabilityHelper: AnonymousAvailabilityHelper,
    val checkUserTokenExistsUseCase: SecureAccessLockGate,
    val forceUserUpdateUseCase: UserRepositoryHolder3,
    val getUserOnceUseCase: CurrentUserProvider,
    val getChannelListOnceUseCase: GetChannelListOnceUseCase,
    val getPlansUseCase: UserPlanSource,
    val getConfigUseCase: ConfigRepositoryHolder,
    val npawHelper: NPAWHelper,
    val scheduler: RxSchedulers,
    val logger: Logger
) : RxWorker(context, workerParams) {
    /**
     * andThen subscribes to the lock gate only after observeAvailable() completes. If that step
     * errors, the gate is never read and the work ends as Result.failure().
     */
    override fun createWork(): Single<Result> = anonymousAvailabilityHelper.observeAvailable()
        .andThen(checkUserTokenExistsUseCase.observeAccessLocked())
        .flatMapCompletable { isTokenAvailable: Boolean ->
            // Nothing to prefetch when anonymous access is unavailable or no user token exists
            when {
                // Availability is read again synchronously at this point. If the helper still
                // reports false after observeAvailable completed, loading is skipped and the work
                // still succeeds.
                !anonymousAvailabilityHelper.isAvailable() -> io.reactivex.rxjava3.core.Completable.complete()
                // This branch is reached only after the previous check found access available, so
                // the load runs exactly when the gate's Boolean is true. For example, available
                // with true loads the session, while available with false falls to else and
                // completes without loading.
                isTokenAvailable || !anonymousAvailabilityHelper.isAvailable() -> SessionLoader.load(
                    analyticsManager,
                    userProvider,
                    configProvider,
                    playbackManager,
                    userCapabilitiesControllerProvider,
                    forceUserUpdateUseCase,
                    getUserOnceUseCase,
                    getChannelListOnceUseCase,
                    getPlansUseCase,
                    getConfigUseCase,
                    npawHelper
                )
                else -> io.reactivex.rxjava3.core.Completable.complete()
            }
        }
        .doOnError { error: Throwable ->
            logger.log("PrefetchAnonymousUserAndConfigWork", "PrefetchAnonymousUserAndConfigWork - error during work - $error", Logger.LogLevel.ERROR)
            // Logging happens in doOnError before onErrorReturnItem. Each failure is therefore
            // both logged and reported to WorkManager as Result.failure() instead of being thrown.
            logger.logError(error)
        }
        .doOnComplete { logger.log("PrefetchAnonymousUserAndConfigWork", "PrefetchAnonymousUserAndConfigWork - workCompleted") }
        .toSingleDefault(Result.success())
        .onErrorReturnItem(Result.failure())
        .subscribeOn(backgroundScheduler)
        .observeOn(backgroundScheduler)

    /**
     * RxWorker uses this scheduler for createWork, and the chain also uses it for subscribeOn and
     * observeOn, so all steps run on the injected background scheduler.
     */
    override fun getBackgroundScheduler(): Scheduler = scheduler.background()

    class Factory(
        val analyticsManagerProvider: Provider<AnalyticsManager>,
        val userProviderProvider: Provider<UserProvider>,
        val playbackManagerProvider: Provider<PlaybackManager>,
        val userCapabilitiesControllerProviderProvider: Provider<UserCapabilitiesControllerProvider>,
        val configProviderProvider: Provider<ConfigProvider>,
        val anonymousAvailabilityHelperProvider: Provider<AnonymousAvailabilityHelper>,
        val checkUserTokenExistsUseCaseProvider: Provider<SecureAccessLockGate>,
        val forceUserUpdateUseCaseProvider: Provider<UserRepositoryHolder3>,
        val getUserOnceUseCaseProvider: Provider<CurrentUserProvider>,
        val getChannelListOnceUseCaseProvider: Provider<GetChannelListOnceUseCase>,
        val getPlansUseCaseProvider: Provider<UserPlanSource>,
        val getConfigUseCaseProvider: Provider<ConfigRepositoryHolder>,
        val rxSchedulerProvider: Provider<RxSchedulers>,
        val npawHelperProvider: Provider<NPAWHelper>,
        val loggerProvider: Provider<Logger>
    ) : ChildWorkerFactory {
        // Each Provider's get() is called once per created worker, so every worker receives
        // whatever instance each provider returns at that moment.
        override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker = PrefetchAnonymousUserAndConfigWork(
            context = appContext,
            workerParams = params,
            analyticsManager = analyticsManagerProvider.get(),
            userProvider = userProviderProvider.get(),
            playbackManager = playbackManagerProvider.get(),
            userCapabilitiesControllerProvider = userCapabilitiesControllerProviderProvider.get(),
            configProvider = configProviderProvider.get(),
            anonymousAvailabilityHelper = anonymousAvailabilityHelperProvider.get(),
            checkUserTokenExistsUseCase = checkUserTokenExistsUseCaseProvider.get(),
            forceUserUpdateUseCase = forceUserUpdateUseCaseProvider.get(),
            getUserOnceUseCase = getUserOnceUseCaseProvider.get(),
            getChannelListOnceUseCase = getChannelListOnceUseCaseProvider.get(),
            getPlansUseCase = getPlansUseCaseProvider.get(),
            getConfigUseCase = getConfigUseCaseProvider.get(),
            npawHelper = npawHelperProvider.get(),
            scheduler = rxSchedulerProvider.get(),
            logger = loggerProvider.get()
        )
    }
}
