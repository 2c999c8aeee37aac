package handlers

import com.milevo.tvapp.view.player.PlayerViewModel

/** The player's retry went through: the channel starts again. */
class OnSuccess(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.logger.log("PlayerViewModel", "retry done")
    }
}
