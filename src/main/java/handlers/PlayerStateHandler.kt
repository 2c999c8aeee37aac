/*
 * Maps each PlaybackManager.Status to player coordinator work, reading the coordinator from the
 * fragment on every call. Idle and Failure both run StateDispatchLambda. Playing runs
 * ToggleStateLambda with a Finished callback that dispatches Clear(true, true). PinRequired asks
 * for a PIN for the status's channel.
 */
package handlers

import android.view.View
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.view.player.PlayerCoordinator
import com.milevo.tvapp.view.player.PlayerFragment
import com.milevo.tvapp.view.player.ErrorHandlerLambda
import com.milevo.tvapp.view.player.StateDispatchLambda
import com.milevo.tvapp.view.player.ToggleStateLambda

/** Shows the player manager's status: the play state, the PIN request and failures. */
class PlayerStateHandler(private val fragment: PlayerFragment) : (PlaybackManager.Status) -> Unit {
    override fun invoke(status: PlaybackManager.Status) {
        val coordinator = fragment.playerCoordinator
        when (status) {
            is PlaybackManager.Status.Idle -> StateDispatchLambda(coordinator).invoke()
            is PlaybackManager.Status.Playing -> {
                // Hides any message PlayerErrorHandler set earlier, so a stream that plays again
                // leaves no stale error text over the picture.
                fragment.binding?.playerErrorMessageTV?.visibility = View.GONE
                ToggleStateLambda(coordinator, object : PlayerCoordinator.Action.Finished() {
                    override fun onFinished() {
                        coordinator.dispatch(PlayerCoordinator.Action.Clear(true, true))
                    }
                }).invoke()
            }
            is PlaybackManager.Status.PinRequired -> coordinator.dispatch(PlayerCoordinator.Action.RequestPin(status.channel))
            // The message itself comes through the error stream; a failure that may be retried is
            // retried (ErrorHandlerLambda).
            is PlaybackManager.Status.Failure -> {
                // The state dispatch that Idle uses runs first, then ErrorHandlerLambda gets the
                // failing status.
                StateDispatchLambda(coordinator).invoke()
                ErrorHandlerLambda(status, fragment).invoke()
            }
        }
    }
}
