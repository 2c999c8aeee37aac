/*
 * Runs on each ticker emission: publishes the current state as Progress and, once position reaches
 * duration, sends one end signal, guarded by the notified flag shared with updateEvent.
 */
package app.playback2

import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.playback.PlaybackState

class PositionTickAction(private val live: LivePlaybackControl, private val tickMillis: Long) : () -> Unit {
    override fun invoke() {
        val state = live.buildState()

        live.events.onNext(PlaybackEvent.Status.Progress(state))

        if (state.position >= (state.duration)) {
            when (state) {
                is PlaybackState.Live -> {
                    val channel = live.channel

                    // getAndSet returns the old flag, so only the first tick past the end, with
                    // notified false, sends a signal.
                    val notified = !live.notified.getAndSet(true)

                    if (notified) live.events.onNext(PlaybackEvent.Signal.ChannelChanged(channel))
                }
                is PlaybackState.Timeshift -> {
                    val notified = !live.notified.getAndSet(true)

                    if (notified) live.currentEvent?.let { live.events.onNext(PlaybackEvent.Signal.EventPlaying(it)) }
                }
                else -> println("no action on LivePlaybackControl for $state")
            }
        }

        // tickMillis is the interval count starting at 0, so this becomes true from the eleventh
        // tick.
        live.pastThreshold = tickMillis >= 10L
    }
}
