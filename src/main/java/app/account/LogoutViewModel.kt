package app.account

import analytics.AnalyticsManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.html.LoginHandler
import app.log.Logger
import app.viewmodel.DisposableViewModel
import errors.DefaultErrorMapper
import providers.UserProvider
import scheduling.Scheduler

/**
 * Logout screen. LogoutAction runs the logout; its result, (paying, logged in before), is
 * published on logoutResult whether the logout succeeded or not.
 */
class LogoutViewModel(
    val logoutUseCase: LogoutUseCase,
    val sessionCleaner: SessionCleaner,
    val errorMapper: DefaultErrorMapper,
    val userProvider: UserProvider,
    val scheduler: Scheduler,
    val logger: Logger,
    val analyticsManager: AnalyticsManager,
    val loginHandler: LoginHandler
) : DisposableViewModel(logger) {

    val mutableLogoutResult = MutableLiveData<Pair<Boolean, Boolean>>()
    val logoutResult: LiveData<Pair<Boolean, Boolean>> = mutableLogoutResult
}
