/*
 * Forwards an updated event to the current playback control only when it is a LivePlaybackControl;
 * otherwise, or with no control, the event is dropped.
 */
package app.playback

import app.playback2.LivePlaybackControl
import com.milevo.android.data.model.Event
import com.milevo.tvapp.playback.PlaybackManager

class EventChangeForwarder(
    private val playbackManager: PlaybackManager
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        playbackManager.playbackControl?.run {
            if (this is LivePlaybackControl) {
                updateEvent(event)
            }
        }
    }
}
