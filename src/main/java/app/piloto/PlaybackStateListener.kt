/*
 * Reacts to player state changes on the piloto overlay. Any update other than StateChanged is
 * dropped. While the fragment is attached and visible, an ended state schedules closing the
 * overlay and any other state cancels it. The status icon and the seek speed label are updated in
 * every case.
 */
package app.piloto

import android.view.View
import app.playback.PlaybackState
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.playback.PlaybackEvent

internal class PlaybackStateListener(private val owner: PilotoFragment) : (PlaybackEvent.Update) -> Unit {
    override fun invoke(update: PlaybackEvent.Update) {
        val state = (update as? PlaybackEvent.Update.StateChanged)?.state ?: return
        // The close scheduling depends on the fragment being shown, but the icon and label below
        // are updated regardless.
        if (owner.isAdded && owner.isVisible) {
            if (state is PlaybackState.EndedState) {
                owner.postponeClosePiloto()
            } else {
                owner.clearClosePiloto()
            }
        }

        val updatedResId = when (state) {
            is PlaybackState.EndedState -> R.drawable.lb_ic_pause
            is PlaybackState.PausedState -> R.drawable.ic_play
            is PlaybackState.SeekSpeed.Rewind -> R.drawable.lb_ic_fast_rewind
            is PlaybackState.SeekSpeed.FastForward -> R.drawable.lb_ic_fast_forward
            is PlaybackState.StoppedState -> android.R.color.transparent
            else -> R.drawable.ic_play
        }
        owner.binding!!.pilotoView.visualPlaybackStatusIV.setImageResource(updatedResId)
        // For example, FastForward with speed 2 shows the fast-forward icon and the label "x2".
        // Any non-seek state hides the label and empties its text.
        owner.binding!!.pilotoView.trickmodesSpeedTV.visibility = if (state is PlaybackState.SeekSpeed) View.VISIBLE else View.INVISIBLE
        owner.binding!!.pilotoView.trickmodesSpeedTV.text = if (state is PlaybackState.SeekSpeed) "x${state.speed}" else ""
    }

}
