package eventactions

/**
 * Logs the throwable with the view model's logger, then passes it to showError.
 */
class ErrorHandlerB(val viewModel: ShowsViewModel) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        viewModel.logger.logException(error)
        viewModel.showError(error)
    }
}
