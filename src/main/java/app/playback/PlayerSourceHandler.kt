/*
 * Starts ad playback from a source string, or calls onEmpty when the source is null. A non-null
 * source gets an ad player built from the current ad session. That player is wrapped in a
 * PlaybackEndManager, which calls onEmpty through ForwardingAction and logs errors through
 * AdPlaybackErrorHandler.
 */
package app.playback

import app.playback2.PlaybackEndManager
import com.milevo.tvapp.playback.PlaybackManager

class PlayerSourceHandler(
    private val onEmpty: () -> Unit,
    private val playbackManager: PlaybackManager
) : (String?) -> Unit {
    override fun invoke(source: String?) {
        if (source == null) {
            onEmpty()
        } else {
            // Read once, so the factory and the end manager receive the same session.
            val adSession = playbackManager.currentAdSession()
            val newPlayer = playbackManager.playerFactory.createAdPlayer(
                adSession,
                source
            )
            playbackManager.playerView?.let(playbackManager::detachView)
            playbackManager.setControl(
                PlaybackEndManager(
                    newPlayer,
                    adSession,
                    ForwardingAction(onEmpty),
                    AdPlaybackErrorHandler(playbackManager),
                    playbackManager.logger
                )
            )
            playbackManager.playerView?.player = newPlayer
            playbackManager.videoDebugView?.run {

            }
        }
    }
}
