/*
 * Turns a successful login check into a Completable that stores the current time under
 * last_check_login_time. The user value is ignored, and the write happens only when the
 * Completable is subscribed.
 */
package app.home

import com.milevo.android.data.model.User

class LoginCompletionFunction(
    val checkLoginUseCase: CheckLoginUseCase
) : io.reactivex.rxjava3.functions.Function<User, io.reactivex.rxjava3.core.Completable> {
    override fun apply(loginUser: User): io.reactivex.rxjava3.core.Completable {
        return io.reactivex.rxjava3.core.Completable.fromAction {
            checkLoginUseCase.keyValuePairStorage.putLong(
                "last_check_login_time",
                checkLoginUseCase.nowTimeProvider.now().timeInMillis
            )
        }
    }
}
