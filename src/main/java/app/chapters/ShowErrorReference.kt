/*
 * Error callback that hands the throwable to the view model's showError.
 */
package app.chapters

internal class ShowErrorReference(private val viewModel: EventChaptersViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        viewModel.showError(p1)
    }
}
