package app.ui.click

import channels.ChannelOrderingViewModel

/** A failed save of the channel order shows its error; the order shown stays. */
class ErrorConsumer(private val viewModel: ChannelOrderingViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = viewModel.showError(error)
}
