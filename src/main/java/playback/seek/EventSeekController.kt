package playback.seek

import com.milevo.android.data.model.Event
import com.milevo.tvapp.playback.PlaybackEvent
import androidx.media3.common.Player
import scheduling.Scheduler
import io.reactivex.rxjava3.subjects.Subject

/**
 * Seek behavior bounded by the start time of an [Event].
 */
class EventSeekController(
  player: Player,
  scheduler: Scheduler,
  private val event: Event,
  subject: Subject<PlaybackEvent>,
) : SeekController(player, scheduler, subject) {

  /**
   * Without an event date this is always false. Otherwise it compares the playback time with the
   * time elapsed since the event start, shifted by the offset.
   */
  override val isAtStart: Boolean
    get() = event.startDate?.let { eventDate ->
      player.playbackTimeMs >= System.currentTimeMillis() - eventDate.time + seekOffsetMs
    } ?: false

  /**
   * Moves to the event start and resumes without applying the accumulated offset.
   */
  override fun restartPlayback() {
    player.seekTo(computeSeekOffset())
    resetSeek()
    player.setPlaying(true)
  }

  override fun onPlaybackEnd() {
    subject.emit(PlaybackEvent.Boundary.Reached)
    resetSeek()
  }

  /** Position of the event start, counted back from the end of the stream. */
  fun computeSeekOffset(): Long =
    event.startDate?.let { eventDate -> player.duration - (System.currentTimeMillis() - eventDate.time) } ?: 0L
}
