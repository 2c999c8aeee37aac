package handlers

import app.log.Logger
import io.reactivex.rxjava3.functions.Consumer

/** Logs an error on its way (a step whose failure is then let go). */
class LoggingAction(private val logger: Logger) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logger.logException(t)
    }
}
