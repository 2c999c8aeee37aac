package com.milevo.tvapp.work

import analytics.AnalyticsManager
import app.channels.GetChannelListOnceUseCase
import app.home.ConfigRepositoryHolder
import app.home.CurrentUserProvider
import app.home.SecureAccessLockGate
import app.home.UserPlanSource
import app.home.UserRepositoryHolder3
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import com.milevo.player.NPAWHelper
import com.milevo.tvapp.playback.PlaybackManager
import javax.inject.Provider
import providers.AnonymousAvailabilityHelper
import providers.ConfigProvider
import providers.UserProvider
import scheduling.Scheduler as RxSchedulers
import worker.ChildWorkerFactory

/**
 * The object graph's name for [PrefetchAnonymousUserAndConfigWork.Factory], same inputs in the
 * same order.
 */
class e(
    analyticsManagerProvider: Provider<AnalyticsManager>,
    userProviderProvider: Provider<UserProvider>,
    playbackManagerProvider: Provider<PlaybackManager>,
    userCapabilitiesControllerProviderProvider: Provider<UserCapabilitiesControllerProvider>,
    configProviderProvider: Provider<ConfigProvider>,
    anonymousAvailabilityHelperProvider: Provider<AnonymousAvailabilityHelper>,
    checkUserTokenExistsUseCaseProvider: Provider<SecureAccessLockGate>,
    forceUserUpdateUseCaseProvider: Provider<UserRepositoryHolder3>,
    getUserOnceUseCaseProvider: Provider<CurrentUserProvider>,
    getChannelListOnceUseCaseProvider: Provider<GetChannelListOnceUseCase>,
    getPlansUseCaseProvider: Provider<UserPlanSource>,
    getConfigUseCaseProvider: Provider<ConfigRepositoryHolder>,
    rxSchedulerProvider: Provider<RxSchedulers>,
    npawHelperProvider: Provider<NPAWHelper>,
    loggerProvider: Provider<Logger>,
) : ChildWorkerFactory by PrefetchAnonymousUserAndConfigWork.Factory(
    analyticsManagerProvider, userProviderProvider, playbackManagerProvider,
    userCapabilitiesControllerProviderProvider, configProviderProvider, anonymousAvailabilityHelperProvider,
    checkUserTokenExistsUseCaseProvider, forceUserUpdateUseCaseProvider, getUserOnceUseCaseProvider,
    getChannelListOnceUseCaseProvider, getPlansUseCaseProvider, getConfigUseCaseProvider, rxSchedulerProvider,
    npawHelperProvider, loggerProvider,
)
