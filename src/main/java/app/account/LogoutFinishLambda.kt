/*
 * Observer of logoutResult: it ignores the pair's values, launches login, finishes logout in the
 * handler, and closes the activity.
 */
package app.account

class LogoutFinishLambda(private val fragment: LogoutFragment): ((Pair<Boolean, Boolean>) -> Unit) {
    override fun invoke(isPayingUser: Pair<Boolean, Boolean>) {
        fragment.loginHandler.launchLogin(fragment.requireContext())
        fragment.loginHandler.finishLogout()
        fragment.requireActivity().finish()
    }
}
