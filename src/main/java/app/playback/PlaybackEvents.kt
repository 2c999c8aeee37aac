package app.playback

import com.milevo.android.data.model.Channel
import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.playback.PlaybackManager
import io.reactivex.rxjava3.subjects.Subject

/**
 * A channel was chosen and its player is being built: the mode it starts in, and buffering until
 * the new control reports its own state.
 */
fun Subject<PlaybackEvent>.selectChannel(channel: Channel, timeshift: Boolean) {
    onNext(PlaybackEvent.Status.Mode(if (timeshift) PlaybackManager.Mode.Timeshift else PlaybackManager.Mode.Normal))
    onNext(PlaybackEvent.Status.Buffering(true))
}
