/*
 * Logs ad playback failures at ERROR level through the playback manager's logger.
 */
package app.playback

import app.log.Logger
import com.milevo.tvapp.playback.PlaybackManager

class AdPlaybackErrorHandler(
    private val playbackManager: PlaybackManager
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // A null error message appears in the log as the text null.
        playbackManager.logger.log(
            "PlaybackManager",
            "AdPlaybackError: ${error.message}",
            Logger.LogLevel.ERROR
        )
    }
}
