/*
 * Error path of logout: it logs the error and still posts a result, so the fragment goes on to
 * login just as it does on success.
 */
package app.account

class LogoutErrorHandler(private val viewModel: LogoutViewModel, private val loggedIn: Boolean): ((Throwable) -> Unit) {
    override fun invoke(error: Throwable) {
        viewModel.logger.logError(error)
        viewModel.mutableLogoutResult.postValue(Pair(viewModel.userProvider.currentUser().isPaying, loggedIn))
    }
}
