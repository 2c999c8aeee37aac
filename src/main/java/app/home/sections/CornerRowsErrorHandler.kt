/*
 * Routes a failed corner-section load to the view model: it shows the error, then logs a message
 * and the throwable itself.
 */
package app.home.sections

internal class CornerRowsErrorHandler(private val viewModel: CornerRowsViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.showError(error)
        viewModel.logger.log(
            "CornerRowsFragmentViewModel",
            "error fetching corner section: $error",
        )
        viewModel.logger.logError(error)
    }
}
