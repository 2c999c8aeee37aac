/*
 * Runs the logout after the user accepts the confirmation dialog. It chains the logout call with
 * clearing the session, subscribes with LogoutErrorHandler and LogoutSuccessAction, then disables
 * the button and shows a toast. Both handlers post to logoutResult, which LogoutFragment observes.
 */
package app.account

import android.widget.Button
import android.widget.Toast
import com.milevo.tivify.app.tv.R
import io.reactivex.rxjava3.kotlin.subscribeBy
import listeners.ClickListeners
import app.rx.applySchedulers as applyCompletableSchedulers

class LogoutAction(private val fragment: LogoutFragment): (() -> Unit) {
    override fun invoke() {
        val viewModel = fragment.logoutViewModel
        val context = fragment.requireContext()
        // loggedIn is read before anything is cleared, so both handlers report the state from
        // before logout.
        val loggedIn = viewModel.userProvider.currentUser().isLoggedIn()
        // ignoreElement drops the logout result, keeping only completion or error.
        val logout = viewModel.logoutUseCase.logout().ignoreElement()
        viewModel.errorMapper.reset(context)
        // The session clear is subscribed only after logout completes; if logout fails, the clear
        // is skipped and the error goes straight to LogoutErrorHandler.
        val completable = logout.andThen(io.reactivex.rxjava3.core.Completable.complete()).andThen(viewModel.sessionCleaner.clear(context))
        viewModel.addDisposable(
            completable.doOnError(ErrorLogConsumer(viewModel.logger)).applyCompletableSchedulers(viewModel.scheduler).subscribeBy(
                LogoutErrorHandler(viewModel, loggedIn),
                LogoutSuccessAction(viewModel, loggedIn)
            )
        )
        (fragment._binding!!.logoutBtn as Button).isActivated = false

        (fragment._binding!!.logoutBtn as Button).setOnClickListener(ClickListeners.disconnectedClickListener)
        Toast.makeText(fragment.requireContext(), R.string.logging_out, Toast.LENGTH_LONG).show()
    }
}
