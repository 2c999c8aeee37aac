/*
 * Handles each playback manager action with a when over its type. A channel change dispatches
 * Clear(true, true) to the player coordinator. A close dispatches Clear(false, true) and hides the
 * player view. Every other action is ignored.
 */
package handlers

import android.view.View
import androidx.lifecycle.Observer
import com.milevo.tvapp.playback.PlaybackManagerAction
import com.milevo.tvapp.view.player.PlayerCoordinator
import com.milevo.tvapp.view.player.PlayerFragment

/** Follows the playback manager's events: a new channel opens its info, a close clears the screen. */
class PlayerEventHandler(private val fragment: PlayerFragment) : Observer<PlaybackManagerAction> {
    override fun onChanged(value: PlaybackManagerAction) {
        when (value) {
            is PlaybackManagerAction.PlaybackEvent.ChannelChanged ->
                fragment.playerCoordinator.dispatch(PlayerCoordinator.Action.Clear(true, true))
            is PlaybackManagerAction.PlaybackEvent.Closed -> {
                fragment.playerCoordinator.dispatch(PlayerCoordinator.Action.Clear(false, true))
                // The binding may be null when the fragment has no view; then only the dispatch
                // above takes effect.
                fragment.binding?.playerView?.visibility = View.INVISIBLE
            }
            else -> Unit
        }
    }
}
