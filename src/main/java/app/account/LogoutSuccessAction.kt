/*
 * Success path of logout: it clears the login session and the analytics user, then posts isPaying,
 * read after the clear, together with the earlier loggedIn flag.
 */
package app.account

class LogoutSuccessAction(private val viewModel: LogoutViewModel, private val loggedIn: Boolean): () -> Unit {
    override fun invoke() {
        viewModel.loginHandler.clearSession()
        viewModel.analyticsManager.resetUser()
        viewModel.mutableLogoutResult.postValue(Pair(viewModel.userProvider.currentUser().isPaying, loggedIn))
    }
}
