package handlers

import android.view.View
import com.milevo.tvapp.view.player.PlayerCoordinator
import com.milevo.tvapp.view.player.PlayerFragment

/** Shows a playback error over the picture; an empty message shows the general error. */
class PlayerErrorHandler(private val fragment: PlayerFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        if (message.isEmpty()) {
            fragment.playerCoordinator.showError(PlayerCoordinator.ErrorDialog.Message())
            return
        }
        fragment.binding?.playerErrorMessageTV?.let {
            it.text = message
            it.visibility = View.VISIBLE
        }
    }
}
