/*
 * Handles a failed section fetch by reporting the error through the view model and logging its
 * message and throwable.
 */
package app.brabemex

/** Error handler.  */
class ErrorHandler(private val viewModel: BrabeMexViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.showError(error)
        viewModel.logger.log(
            "CornerRowsFragmentViewModel",
            "error fetching corner section: ${error.message}"
        )
        viewModel.logger.logError(error)
    }
}
