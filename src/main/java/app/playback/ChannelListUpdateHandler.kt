/*
 * Pushes a new channel list into the channel manager, then notifies the playback manager and
 * records a ChannelChange analytics event.
 */
package app.playback

import analytics.Analytics
import analytics.AnalyticsEvents
import com.milevo.android.data.model.Channel
import com.milevo.tvapp.playback.PlaybackManager

class ChannelListUpdateHandler(
    private val playbackManager: PlaybackManager
) : (List<Channel>) -> Unit {

    /**
     * Fixed at true, so every update also notifies and tracks.
     */
    private val notifyEnabled = true

    override fun invoke(channels: List<Channel>) {
        playbackManager.channelManager.update(channels)
        if (notifyEnabled) {
            playbackManager.onChannelsUpdated()
            Analytics.tracker.track(
                AnalyticsEvents.ChannelChange(isEvent = true)
            )
        }
    }
}
