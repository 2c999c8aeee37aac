package handlers

import com.milevo.tvapp.view.player.PlayerViewModel

/** A failed retry of the player: the failure is shown, and not retried again. */
class OnError(private val viewModel: PlayerViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.logger.logException(throwable)
        viewModel.onRetryFailed()
    }
}
