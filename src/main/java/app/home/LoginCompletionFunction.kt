package app.home

import com.milevo.android.data.model.User

/**
 * Stores the current time under last_check_login_time, which isCheckDue reads to throttle
 * checkLogin.
 */
class LoginCompletionFunction(
    val checkLoginUseCase: CheckLoginUseCase
) : gi.e<User, ei.a_2> {
    override fun apply(loginUser: User): ei.a_2 {
        return ei.a_2.l {
            checkLoginUseCase.keyValuePairStorage.putLong(
                "last_check_login_time",
                checkLoginUseCase.nowTimeProvider.now().timeInMillis
            )
        }
    }
}
