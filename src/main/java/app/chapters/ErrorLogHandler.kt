/*
 * Error callback that only logs the throwable through the view model's logger.
 */
package app.chapters

internal class ErrorLogHandler(private val viewModel: EventChaptersViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.logger.logError(it)
    }
}
