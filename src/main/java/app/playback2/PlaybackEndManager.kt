/*
 * A playback control for the ending phase: it reports PlaybackState.Ending, ignores every playback
 * command, and adds its own listener that releases the player and calls onEnded once playback goes
 * idle, ends or fails. Errors also reach onError through the base class hook, and release frees
 * the ads loader as well.
 */
package app.playback2

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.log.Logger
import com.milevo.tvapp.playback.PlaybackState

class PlaybackEndManager(
    player: ExoPlayer,
    private val adsLoader: androidx.media3.exoplayer.ima.ImaAdsLoader,
    private val onEnded: () -> Unit,
    private val onError: (Throwable) -> Unit,
    logger: Logger
): BasePlaybackControl(player, logger) {

    init {
        // Releases the player and reports the end once playback stops or fails
        val listener = object: Player.Listener {

            override fun onPlaybackStateChanged(state: Int) {
                // Idle counts as finished just like ended.
                if(state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                    player.release()
                    onEnded.invoke()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                player.release()
                onEnded.invoke()
            }
        }
        player.addListener(listener)
    }

    /**
     * The base release runs first, clearing buffering, removing the base listener and releasing
     * the player, and only then is the ads loader released.
     */
    override fun release() {
        super.release()

        adsLoader.release()
    }

    override fun getState(): PlaybackState {
        return PlaybackState.Ending
    }

    /**
     * The base Ready and Ended hooks do nothing here; the end is reported by the listener added in
     * init.
     */
    override fun onEnded() {

    }

    override fun onReady() {

    }

    override fun seekToStart() {

    }

    override fun fastForward() {

    }

    override fun rewind() {

    }

    override fun stop() {

    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun togglePlayPause() {

    }

    override fun setBuffering(isBuffering: Boolean) {

    }

    /**
     * A player error therefore reaches both callbacks: onError through the base listener and
     * onEnded through the init listener.
     */
    override fun onPlayerError2(error: PlaybackException) {
        onError.invoke(error)
    }
}
