/*
 * Declares the playback commands, state and position queries, and listener registration that
 * implementations such as EmptyPlaybackControl supply.
 */
package app.playback2

import track.Track as PlaybackListener
import com.milevo.tvapp.playback.PlaybackState

interface PlaybackControl {
    fun resume()

    fun rewind()

    fun fastForward()

    fun stop()

    fun release()

    fun getState(): PlaybackState

    fun getPosition(): Long

    fun isPlaying(): Boolean

    fun seekToStart()

    fun isTimeshifted(): Boolean

    fun pause()

    fun togglePlayPause()

    fun addListener(e: PlaybackListener)

    fun getListeners(): List<PlaybackListener>
}
