/*
 * Handles a failed event lookup by logging a warning with the event id and reporting false to the
 * caller's callback.
 */
package app.playback

import app.log.Logger
import com.milevo.tvapp.playback.PlaybackManager

class EventLookupErrorHandler(
    private val playbackManager: PlaybackManager,
    private val eventId: String,
    private val onResult: (Boolean) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        playbackManager.logger.log(
            "PlaybackManager",
            "event with eventId: $eventId not found - ${error.message}",
            Logger.LogLevel.WARN
        )
        // The caller still receives a result on failure.
        onResult(false)
    }
}
