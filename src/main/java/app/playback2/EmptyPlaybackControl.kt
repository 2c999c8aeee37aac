/*
 * Implements PlaybackControl for when nothing is playing: state is Empty and position is
 * C.TIME_UNSET. rewind, fastForward, pause, seekToStart and addListener do nothing, while resume,
 * stop, release and isPlaying throw NullPointerException.
 */
package app.playback2

import androidx.media3.common.C
import track.Track as PlaybackListener
import com.milevo.tvapp.playback.PlaybackState

class EmptyPlaybackControl : PlaybackControl {
    override fun resume() {
        throw NullPointerException()
    }

    override fun rewind() {
    }

    override fun fastForward() {
    }

    override fun stop() {
        throw NullPointerException()
    }

    override fun release() {
        throw NullPointerException()
    }

    override fun getState(): PlaybackState {
        return PlaybackState.Empty
    }

    override fun getPosition(): Long {
        return C.TIME_UNSET
    }

    override fun isPlaying(): Boolean {
        throw NullPointerException()
    }

    override fun seekToStart() {
    }

    override fun isTimeshifted(): Boolean {
        return false
    }

    override fun pause() {
    }

    override fun togglePlayPause() {
    }

    override fun addListener(e: PlaybackListener) {
    }

    /**
     * No listeners are kept, so this list is always empty whatever addListener received.
     */
    override fun getListeners(): List<PlaybackListener> {
        return emptyList()
    }
}
