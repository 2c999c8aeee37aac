package app.html

import access.policy.PlanAccessPolicy
import analytics.AnalyticsManager
import app.providers.UserCapabilitiesControllerProvider
import com.milevo.player.NPAWHelper
import com.milevo.tvapp.playback.PlaybackManager
import io.reactivex.rxjava3.functions.Action
import providers.ConfigProvider
import providers.UserProvider

/**
 * Applies a loaded session in one step: the user, the configuration and the access policy built
 * from the user's plans and channel list become current, and NPAW is set up for the user.
 */
class ApplySessionAction(
    private val userProvider: UserProvider,
    private val data: SessionLoader.SessionData,
    private val configProvider: ConfigProvider,
    private val analyticsManager: AnalyticsManager,
    private val playbackManager: PlaybackManager,
    private val npawHelper: NPAWHelper,
    private val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider
) : Action {
    override fun run() {
        userProvider.update(data.user)
        configProvider.update(data.config)
        userCapabilitiesControllerProvider.update(PlanAccessPolicy(data.user, data.channelList, data.plans))
        // NPAW (video views and the app analytics the AnalyticsManager sends) runs for this user.
        npawHelper.setUp(playbackManager.context, data.user)
        SessionLoader.initialized = true
    }
}
