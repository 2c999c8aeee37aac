package di

import app.log.Logger
import com.milevo.android.data.model.ForbiddenAccountState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import settings.SettingsProvider

/**
 * The ForbiddenResponseHandler of the graph: logs the error type of every 403 and passes it on to
 * whoever observes [forbiddenStates].
 */
class AppStartupLoader(val settingsProvider: SettingsProvider, val logger: Logger) : ForbiddenResponseHandler {

    private val states = PublishSubject.create<ForbiddenAccountState>()

    val forbiddenStates: Observable<ForbiddenAccountState> = states

    override fun onForbidden(error: ForbiddenAccountState.ErrorType) {
        logger.log("AppStartupLoader", "forbidden response: $error", Logger.LogLevel.WARN)
        states.onNext(ForbiddenAccountState(error))
    }
}
