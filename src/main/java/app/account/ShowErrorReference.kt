/*
 * Error callback of the config load; passes the Throwable to the view model's showError.
 */
package app.account

class ShowErrorReference(private val viewModel: AccountViewModel): ((Throwable) -> Unit) {
    override fun invoke(error: Throwable) {
        viewModel.showError(error)
    }
}
