/*
 * Zaps one channel further in the direction of the viewer's last move and tracks the change.
 */
package app.playback

import analytics.Analytics
import analytics.AnalyticsEvents
import com.milevo.tvapp.playback.PlaybackManager

class ChannelZapAction(
    private val playbackManager: PlaybackManager
) : () -> Unit {
    override fun invoke() {
        val channelManager = playbackManager.channelManager
        val lastWatchedIndex = channelManager.lastWatchedIndex()
        val targetIndex = if (lastWatchedIndex == -1) {
            0
        } else {
            val currentIndex = channelManager.currentIndex()
            val indexDifference = currentIndex - lastWatchedIndex
            // Example: last 3 and current 5 give 6; last 5 and current 3 give 2; equal indices
            // restart at 0.
            when {
                indexDifference > 0 -> currentIndex + 1
                indexDifference < 0 -> currentIndex - 1
                else -> 0
            }
        }
        // A null result from channelAt skips both playback and tracking.
        channelManager.channelAt(targetIndex)?.run {
            playbackManager.playChannel(this)
            Analytics.tracker.track(
                AnalyticsEvents.ChannelChange(isEvent = true)
            )
        }
    }
}
