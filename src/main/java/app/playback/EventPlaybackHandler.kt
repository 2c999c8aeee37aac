/*
 * Plays a looked-up event only if the event repository matches it, tracks analytics either way and
 * reports the outcome through onResult.
 */
package app.playback

import analytics.Analytics
import analytics.AnalyticsEvents
import com.milevo.android.data.model.Event
import com.milevo.tvapp.playback.PlaybackManager
import app.actions.Location

class EventPlaybackHandler(
    private val playbackManager: PlaybackManager,
    private val onResult: (Boolean) -> Unit
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // Each branch calls onResult exactly once: true after playEvent, false when matches
        // rejects the event.
        if (playbackManager.eventRepository.matches(event)) {
            playbackManager.playEvent(event, false, Location.Source.Unknown)
            Analytics.tracker.track(
                AnalyticsEvents.ChannelChange(isEvent = true)
            )
            onResult(true)
        } else {
            Analytics.tracker.track(
                AnalyticsEvents.EventSelected(event)
            )
            onResult(false)
        }
    }
}
