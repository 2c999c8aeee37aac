/*
 * Publishes the current state as Progress once; the ticker runs it on subscribe.
 */
package app.playback2

import com.milevo.tvapp.playback.PlaybackEvent

class PublishStateAction(private val live: LivePlaybackControl) : () -> Unit {
    override fun invoke() {
        live.events.onNext(PlaybackEvent.Status.Progress(live.buildState()))
    }
}
