package di

import app.log.Logger
import com.milevo.android.data.model.ForbiddenAccountState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import settings.SettingsProvider

/**
 * Told by the access-token interceptor about every 403 response: logs the error type and passes it
 * on to whoever observes [forbiddenStates].
 */
class ForbiddenResponseHandler(val settingsProvider: SettingsProvider, val logger: Logger) {

    private val states = PublishSubject.create<ForbiddenAccountState>()

    val forbiddenStates: Observable<ForbiddenAccountState> = states

    fun onForbidden(errorType: ForbiddenAccountState.ErrorType) {
        logger.log("ForbiddenResponseHandler", "forbidden response: $errorType", Logger.LogLevel.WARN)
        states.onNext(ForbiddenAccountState(errorType))
    }
}
