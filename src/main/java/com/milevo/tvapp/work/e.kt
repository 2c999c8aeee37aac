@file:Suppress("UNCHECKED_CAST")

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
 * same order; the graph hands the inputs in as plain providers.
 */
class e(
    analyticsManagerProvider: Provider<*>,
    userProviderProvider: Provider<*>,
    playbackManagerProvider: Provider<*>,
    userCapabilitiesControllerProviderProvider: Provider<*>,
    configProviderProvider: Provider<*>,
    anonymousAvailabilityHelperProvider: Provider<*>,
    checkUserTokenExistsUseCaseProvider: Provider<*>,
    forceUserUpdateUseCaseProvider: Provider<*>,
    getUserOnceUseCaseProvider: Provider<*>,
    getChannelListOnceUseCaseProvider: Provider<*>,
    getPlansUseCaseProvider: Provider<*>,
    getConfigUseCaseProvider: Provider<*>,
    rxSchedulerProvider: Provider<*>,
    npawHelperProvider: Provider<*>,
    loggerProvider: Provider<*>,
) : ChildWorkerFactory by PrefetchAnonymousUserAndConfigWork.Factory(
    analyticsManagerProvider as Provider<AnalyticsManager>,
    userProviderProvider as Provider<UserProvider>,
    playbackManagerProvider as Provider<PlaybackManager>,
    userCapabilitiesControllerProviderProvider as Provider<UserCapabilitiesControllerProvider>,
    configProviderProvider as Provider<ConfigProvider>,
    anonymousAvailabilityHelperProvider as Provider<AnonymousAvailabilityHelper>,
    checkUserTokenExistsUseCaseProvider as Provider<SecureAccessLockGate>,
    forceUserUpdateUseCaseProvider as Provider<UserRepositoryHolder3>,
    getUserOnceUseCaseProvider as Provider<CurrentUserProvider>,
    getChannelListOnceUseCaseProvider as Provider<GetChannelListOnceUseCase>,
    getPlansUseCaseProvider as Provider<UserPlanSource>,
    getConfigUseCaseProvider as Provider<ConfigRepositoryHolder>,
    rxSchedulerProvider as Provider<RxSchedulers>,
    npawHelperProvider as Provider<NPAWHelper>,
    loggerProvider as Provider<Logger>,
)
