/*
 * Throwable handler that writes the error's message to the manager's logger at ERROR level under
 * the playback tag; a null message is logged as the text null.
 */
package app.playback

import app.log.Logger
import com.milevo.tvapp.playback.PlaybackManager

private const val TAG = "PlaybackManager"

/**
 * Logs an ad playback error.
 */
private class AdErrorLogger(private val manager: PlaybackManager) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        manager.logger.log(TAG, "AdPlaybackError: ${error.message}", Logger.LogLevel.ERROR)
    }
}
