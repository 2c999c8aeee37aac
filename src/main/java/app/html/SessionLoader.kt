/*
 * Builds the startup session as one Completable. load refreshes the user and reads it back, then
 * fetches channels, plans and config together. SessionAssembler combines these, and the result
 * goes to ApplySessionAction. Nothing runs until the returned Completable is subscribed. Any
 * failure along the chain ends it with an error after SessionLoadCallback sees it.
 */
package app.html

import analytics.AnalyticsManager
import app.channels.GetChannelListOnceUseCase
import app.home.ConfigRepositoryHolder
import app.home.CurrentUserProvider
import app.home.UserPlanSource
import app.home.UserRepositoryHolder3
import providers.ConfigProvider
import app.providers.UserCapabilitiesControllerProvider
import providers.UserProvider
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Config
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.player.NPAWHelper
import com.milevo.tvapp.playback.PlaybackManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.Singles

object SessionLoader {

    class SessionData(val user: User, val channelList: List<ChannelListItem>, val plans: List<UserPlan>, val config:Config)

    /**
     * Exposed as a plain static field for Java callers; load itself neither reads nor sets it.
     */
    @JvmField
    var initialized: Boolean = false

    fun load(
        analyticsManager: AnalyticsManager,
        userProvider: UserProvider,
        configProvider: ConfigProvider,
        playbackManager: PlaybackManager,
        userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
        forceUserUpdateUseCase: UserRepositoryHolder3,
        getUserOnceUseCase: CurrentUserProvider,
        getChannelListOnceUseCase: GetChannelListOnceUseCase,
        getPlansUseCase: UserPlanSource,
        getConfigUseCase: ConfigRepositoryHolder,
        npawHelper: NPAWHelper
    ): Completable {
        // The forced update must complete before getUser runs, so the user read afterwards
        // reflects the refresh; an error here skips every later step.
        return forceUserUpdateUseCase.userRepository.forceUpdateUser()
            .andThen(getUserOnceUseCase.getUser())
            .flatMap { user: User ->
                Singles.zip(
                    getChannelListOnceUseCase.getChannelListOnce(false, user = user),
                    getPlansUseCase.getUserPlans(),
                    getConfigUseCase.configRepository.getConfig()
                ).map(SessionAssembler(user))
            }
            .flatMapCompletable { data ->
                Completable.fromAction(
                    ApplySessionAction(
                        userProvider,
                        data,
                        configProvider,
                        analyticsManager,
                        playbackManager,
                        npawHelper,
                        userCapabilitiesControllerProvider
                    )
                )
            }
            .doOnError(SessionLoadCallback)
    }
}
