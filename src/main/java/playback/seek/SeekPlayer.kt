package playback.seek

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import app.dispatch.PlayerCommand
import io.reactivex.rxjava3.subjects.Subject

/** Plays or pauses once the player is ready. */
fun Player.setPlaying(playing: Boolean) {
    playWhenReady = playing
}

/** How far playback sits behind the end of the stream (the live edge), in ms. */
val Player.playbackTimeMs: Long
    get() = duration - currentPosition

fun ExoPlayer.send(command: PlayerCommand) {
    setSeekParameters(
        when (command) {
            PlayerCommand.START_SEEK -> SeekParameters.CLOSEST_SYNC
            PlayerCommand.RESET_SEEK -> SeekParameters.DEFAULT
        }
    )
}

fun <T : Any> Subject<T>.emit(value: T) {
    onNext(value)
}

/**
 * Timer end of a seek step: 0 is the next tick of fast forward, 1 the end of the first backward
 * step, after which the next key press starts again from a first press.
 */
class SeekCompletion(private val controller: SeekController, private val kind: Int) : io.reactivex.rxjava3.functions.Action {
    override fun run() {
        when (kind) {
            0 -> controller.fastForward()
            else -> controller.resetSeek()
        }
    }
}

/** Timer end of a seek step: 0 is the next tick of rewind, 1 the end of the first forward step. */
class SeekCallback(private val controller: SeekController, private val kind: Int) : io.reactivex.rxjava3.functions.Action {
    override fun run() {
        when (kind) {
            0 -> controller.rewind()
            else -> controller.resetSeek()
        }
    }
}
