/*
 * Refreshes the user from the backend, records when that check succeeded and then emits the stored
 * user. checkAppState fetches the user by service for SimpleTv and plainly otherwise. It then
 * writes the current time in milliseconds under last_check_login_time. Any failure is logged
 * through ErrorLogger and rewritten by ForbiddenErrorMapper before andThen reads the user from the
 * repository. That read runs only after both the fetch and the timestamp write have completed, and
 * an error skips it.
 */
package app.home

import app.log.Logger
import app.preferences.PreferenceStore
import app.tasks.UserRepository
import bd.NowTimeProvider
import com.milevo.android.data.model.ForbiddenAccountState
import com.milevo.android.data.model.Service
import com.milevo.android.data.model.User
import com.milevo.android.data.network.exception.ForbiddenAccountStateException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class AppStateChecker(val userRepository: UserRepository, val keyValuePairStorage: PreferenceStore, val nowTimeProvider: NowTimeProvider, val service: Service, val logger: Logger) {

    fun checkAppState(): Single<User> {
        return (if (service == Service.SimpleTv) {
            userRepository.fetchUserForService(service)
        } else {
            userRepository.fetchUser()
        })
            .flatMapCompletable { Completable.fromAction { keyValuePairStorage.putLong("last_check_login_time", nowTimeProvider.now().timeInMillis) } }
            .doOnError(ErrorLogger(logger))
            .onErrorResumeNext(ForbiddenErrorMapper)
            .andThen(userRepository.getUser())
    }

    class ErrorLogger(val logger: Logger) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            logger.logError(error)
        }

    }

    object ForbiddenErrorMapper : Function<Throwable, CompletableSource> {
        override fun apply(throwable: Throwable): CompletableSource {
            // Update-required errors pass through; any other error asks for the app state to be cleared
            val shouldPropagate: Boolean
            when (throwable) {
                is ForbiddenAccountStateException -> {
                    val errorType = throwable.error
                    shouldPropagate = errorType === ForbiddenAccountState.ErrorType.AppNeedsRequiredUpdate || errorType === ForbiddenAccountState.ErrorType.AppNeedsOptionalUpdate
                }
                else -> {
                    shouldPropagate = false
                }
            }

            return if (shouldPropagate) {
                Completable.error(throwable)
            } else {
                Completable.error(AppStateClearedException())
            }
        }
    }

    class AppStateClearedException : Error("App State must be cleared")

}
