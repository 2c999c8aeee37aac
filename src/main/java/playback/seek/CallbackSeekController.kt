/*
 * Seek controller whose end-of-stream reaction is only the supplied onFinished callback;
 * SeekController decides when the end is passed.
 */
package playback.seek

import com.milevo.tvapp.playback.PlaybackEvent
import androidx.media3.common.Player
import scheduling.Scheduler
import io.reactivex.rxjava3.subjects.Subject

/**
 * Seek behavior that delegates end-of-stream handling to a callback.
 */
class CallbackSeekController(
  player: Player,
  scheduler: Scheduler,
  subject: Subject<PlaybackEvent>,
  private val onFinished: () -> Unit,
) : SeekController(player, scheduler, subject) {

  override fun onPlaybackEnd() {
    // Unlike EventSeekController, no seek state is reset here.
    onFinished()
  }
}
