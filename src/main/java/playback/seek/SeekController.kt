package playback.seek

import android.util.SparseLongArray
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import app.dispatch.PlayerCommand
import app.playback.PlaybackState
import com.milevo.tvapp.playback.PlaybackEvent
import io.reactivex.rxjava3.disposables.Disposable
import androidx.media3.common.Player
import io.reactivex.rxjava3.core.Completable
import scheduling.Scheduler
import io.reactivex.rxjava3.subjects.Subject
import utils.DeviceUtils
import java.util.concurrent.TimeUnit

/**
 * Base class for interactive seek behavior.
 *
 * Handles:
 * - initial step seeking (10s / 20s)
 * - acceleration logic (speed levels)
 * - direction switching (forward/backward)
 * - commit/reset of seek state
 *
 * Subclasses define behavior at playback boundaries.
 */
abstract class SeekController(
  protected val player: Player,
  protected val scheduler: Scheduler,
  protected val subject: Subject<PlaybackEvent>,
) : SeekControl {

  /** Disposable for scheduled acceleration steps. */
  private var pendingDisposable: Disposable? = null

  /**
   * Set only after fastForward or rewind passes its boundary check; isIdle reads these two flags.
   */
  private var forwardActive = false
  private var backwardActive = false

  /** Prevents stacking initial forward steps. */
  private var forwardScheduled = false

  /** Prevents stacking initial backward steps. */
  private var backwardScheduled = false

  /** Number of acceleration steps since the last position jump. */
  private var stepLevel = 0

  /** Current accumulated seek offset in milliseconds. */
  protected var seekOffsetMs = 0L

  /** Seek speed levels (seconds per interval): 2s → 64s. */
  private val speedTable = SparseLongArray(6).apply {
    // Seconds added to the offset per tick; the index doubles each step, e.g. index 2 gives 8000
    // ms.
    put(0, 2L)
    put(1, 4L)
    put(2, 8L)
    put(3, 16L)
    put(4, 32L)
    put(5, 64L)
  }

  /**
   * -1 means no accelerated tick yet. Every acceleration path raises it to at least 0 before the
   * table is read, and it is capped at 5.
   */
  private var speedIndex = -1

  override val isIdle: Boolean
    get() = !forwardActive && !backwardActive

  override val seekOffset: Long
    get() = seekOffsetMs

  /** Starts or accelerates forward seeking. */
  internal fun fastForward() {
    // Playback stays paused while the offset accumulates.
    if (player is ExoPlayer) player.send(PlayerCommand.START_SEEK)
    if (player.isPlaying) player.setPlaying(false)

    val progression = speedTable.get(speedIndex)
    subject.emit(PlaybackEvent.Control.State(PlaybackState.SeekSpeed.FastForward(progression)))
    seekOffsetMs += TimeUnit.SECONDS.toMillis(progression)

    // The end hook runs before the direction is marked active.
    if (isPastEnd) {
      onPlaybackEnd()
      return
    }

    forwardActive = true

    // The player moves only every third tick at 2s/4s, every second tick at 8s/16s, and every tick
    // at 32s/64s. Example at 2s: the offset reaches 2000, 4000, 6000, then seekTo jumps 6000 ms
    // and resets.
    when {
      stepLevel >= 2 && speedIndex in 0..1 -> seekTo(player.currentPosition + seekOffsetMs)
      stepLevel >= 1 && speedIndex in 2..3 -> seekTo(player.currentPosition + seekOffsetMs)
      stepLevel >= 0 && speedIndex in 4..5 -> seekTo(player.currentPosition + seekOffsetMs)
      else -> stepLevel += 1
    }

    // The new timer replaces any pending one, so only one tick is ever scheduled.
    replaceDisposable(DeviceUtils.onScheduler(Completable.timer(1, TimeUnit.SECONDS), scheduler).subscribe(SeekCompletion(this, 0)))
  }

  /** Starts or accelerates backward seeking. */
  internal fun rewind() {
    if (player is ExoPlayer) player.send(PlayerCommand.START_SEEK)
    if (player.isPlaying) player.setPlaying(false)

    val progression = speedTable.get(speedIndex)
    subject.emit(PlaybackEvent.Control.State(PlaybackState.SeekSpeed.Rewind(progression)))
    seekOffsetMs -= TimeUnit.SECONDS.toMillis(progression)

    if (isAtStart) {
      restartPlayback()
      return
    }

    backwardActive = true

    when {
      stepLevel >= 2 && speedIndex in 0..1 -> seekTo(player.currentPosition + seekOffsetMs)
      stepLevel >= 1 && speedIndex in 2..3 -> seekTo(player.currentPosition + seekOffsetMs)
      stepLevel >= 0 && speedIndex in 4..5 -> seekTo(player.currentPosition + seekOffsetMs)
      else -> stepLevel += 1
    }

    replaceDisposable(DeviceUtils.onScheduler(Completable.timer(1, TimeUnit.SECONDS), scheduler).subscribe(SeekCallback(this, 0)))
  }

  // region Boundary hooks (implemented by subclasses)

  /** Called when playback reaches the end. */
  protected abstract fun onPlaybackEnd()

  // endregion

  override fun seekBackward() {
    // Every key press cancels the pending timer before state is evaluated.
    replaceDisposable(null)

    when {
      // First press: initialize backward seek
      !backwardScheduled && !forwardActive && !backwardActive -> {
        // The first backward press steps 10 seconds back right away and keeps playing. Forward's
        // first press steps 20 seconds.
        seekOffsetMs = -TimeUnit.SECONDS.toMillis(10)
        if (isAtStart) {
          restartPlayback()
          return
        }
        backwardScheduled = true
        replaceDisposable(DeviceUtils.onScheduler(Completable.timer(2, TimeUnit.SECONDS), scheduler).subscribe(SeekCompletion(this, 1)))
        seekTo(player.currentPosition + seekOffsetMs)
        if (!player.isPlaying) player.setPlaying(true)
      }
      // Accelerate or switch seek direction
      else -> {
        player.setPlaying(false)
        when {
          backwardActive || forwardActive -> when {
            // Pressing the opposite direction slows down one level; at the lowest level the seek
            // is committed instead.
            forwardActive -> when (speedIndex) { // reduce forward while switching to backwards
              0 -> commitSeek()
              else -> {
                speedIndex -= 1
                fastForward()
              }
            }
            else -> when {
              speedIndex >= 5 -> rewind()
              else -> {
                speedIndex += 1
                rewind()
              }
            }
          }
          else -> {
            // The initial step is still pending, so acceleration starts at index 0 (2s).
            speedIndex += 1
            rewind()
          }
        }
      }
    }
  }

  override fun seekForward() {
    replaceDisposable(null)

    when {
      // First press: initialize forward seek
      !forwardScheduled && !forwardActive && !backwardActive -> {
        forwardScheduled = true
        replaceDisposable(DeviceUtils.onScheduler(Completable.timer(2, TimeUnit.SECONDS), scheduler).subscribe(SeekCallback(this, 1)))
        val currentPosition = player.currentPosition
        player.seekTo(currentPosition + TimeUnit.SECONDS.toMillis(20))
        when {
          isPastEnd -> onPlaybackEnd()
          else -> if (!player.isPlaying) player.setPlaying(true)
        }
      }
      // Accelerate or switch seek direction
      else -> {
        player.setPlaying(false)
        when {
          forwardActive || backwardActive -> when {
            backwardActive -> when (speedIndex) { // reduce backward while switching to forwards
              0 -> commitSeek()
              else -> {
                speedIndex -= 1
                rewind()
              }
            }
            else -> when {
              speedIndex >= 5 -> fastForward()
              else -> {
                speedIndex += 1
                fastForward()
              }
            }
          }
          else -> {
            speedIndex += 1
            fastForward()
          }
        }
      }
    }
  }

  open fun restartPlayback() {
    player.seekTo(0)
    commitSeek()
  }

  /**
   * True when the target position would be at or before zero.
   */
  open val isAtStart: Boolean
    get() = player.currentPosition + seekOffsetMs <= 0L

  /**
   * Strictly greater: landing exactly on the duration is not past the end. A stream of unknown
   * length (C.TIME_UNSET) has no end to pass.
   */
  private val isPastEnd: Boolean
    get() = player.duration != C.TIME_UNSET && player.currentPosition + seekOffsetMs > player.duration

  fun resetSeek() {
    if (player is ExoPlayer) player.send(PlayerCommand.RESET_SEEK)
    replaceDisposable(null)
    forwardActive = false
    backwardActive = false
    forwardScheduled = false
    backwardScheduled = false
    speedIndex = -1
    seekOffsetMs = 0L
    stepLevel = 0
    subject.emit(PlaybackEvent.Control.State(if (player.playbackState == Player.STATE_IDLE) PlaybackState.StoppedState else PlaybackState.EndedState))
  }

  fun seekTo(seekPosition: Long) {
    player.seekTo(seekPosition)
    seekOffsetMs = 0L
    stepLevel = 0
  }

  /**
   * The offset is applied only while a direction is active and the position is known. State is
   * reset in every case.
   */
  override fun commitSeek() {
    if (forwardActive || backwardActive) {
      player.currentPosition.takeIf { it != C.TIME_UNSET }?.let { nowSeeking ->
        player.seekTo(nowSeeking + seekOffsetMs)
        player.setPlaying(true)
      }
    }
    resetSeek()
  }

  fun replaceDisposable(disposable: Disposable?) {
    // A null argument only cancels the pending disposable.
    pendingDisposable?.takeIf { !it.isDisposed }?.let { it.dispose() }
    pendingDisposable = disposable
  }
}
