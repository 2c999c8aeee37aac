/*
 * Decides whether to check the session with the server again, and records in the preference store
 * when a check last succeeded. With secure access present, the logged-in check runs at most every
 * 6 or 24 hours. Without it, the anonymous check runs at most once a day. Each path writes its own
 * timestamp key only on success, so after a failed check the next call finds the check due again.
 */
package app.home

import bd.NowTimeProvider
import com.milevo.android.data.model.Service
import app.log.Logger
import id.SecureAccessDao
import app.preferences.PreferenceStore
import app.tasks.UserRepository

class CheckLoginUseCase(
    val secureAccessDao: SecureAccessDao,
    val userRepository: UserRepository,
    val keyValuePairStorage: PreferenceStore,
    val nowTimeProvider: NowTimeProvider,
    val service: Service,
    val logger: Logger
) {

    /**
     * The check is due when the user is not logged in or the key is missing. Otherwise it is due
     * once the millis since the stored time reach the interval. Example: stored 7 hours ago with
     * interval 21600000 gives 25200000 >= 21600000, so the check is due.
     */
    fun isCheckDue(loggedIn: Boolean, preferenceKey: String, interval: Int): Boolean {
        return if (loggedIn && keyValuePairStorage.contains(preferenceKey)) {
            val lastTime = nowTimeProvider.now()
            val timeInMillis = keyValuePairStorage.getLong(
                preferenceKey,
                lastTime.timeInMillis
            )
            lastTime.timeInMillis - timeInMillis >= interval
        } else {
            true
        }
    }

    /**
     * hasSecureAccess is true when the secure-access source is not empty, and it picks which check
     * and which timestamp key apply.
     */
    fun checkLogin(loggedIn: Boolean, slow: Boolean): io.reactivex.rxjava3.core.Completable =
        secureAccessDao.getSecureAccess().isEmpty()
            .map { !it }
            .flatMapCompletable { hasSecureAccess ->
                if (hasSecureAccess) {
                    // 6 hours normally, 24 hours when slow
                    if (isCheckDue(
                            loggedIn,
                            "last_check_login_time",
                            if (!slow) 21600000 else 86400000
                        )
                    ) {
                        // Only Service.SimpleTv goes through checkLoginForService. Every other
                        // service uses the plain checkLogin.
                        val userCheck = if (service == Service.SimpleTv)
                            userRepository.checkLoginForService(service)
                        else
                            userRepository.checkLogin()
                        // On error the failure is logged and still passed to the caller. On
                        // success LoginCompletionFunction writes last_check_login_time.
                        userCheck.doOnError(CheckLoginErrorConsumer(this)).flatMapCompletable(
                            LoginCompletionFunction(this)
                        )
                    } else {
                        io.reactivex.rxjava3.core.Completable.complete()
                    }
                } else {
                    if (isCheckDue(
                            loggedIn,
                            "last_check_anonymous_time",
                            86400000
                        )
                    ) {
                        // Both error consumers run in order before the error reaches the caller.
                        // The anonymous timestamp is stored only when the check completes.
                        userRepository.checkAnonymous()
                            .doOnError(LoggingErrorConsumer(logger))
                            .doOnError(CheckAnonymousErrorConsumer(this))
                            .doOnComplete {
                                keyValuePairStorage.putLong(
                                    "last_check_anonymous_time",
                                    nowTimeProvider.now().timeInMillis
                                )
                            }
                    } else {
                        io.reactivex.rxjava3.core.Completable.complete()
                    }
                }
            }
}
