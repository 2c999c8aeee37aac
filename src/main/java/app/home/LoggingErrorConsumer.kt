/*
 * Passes each error to the logger's logError and does nothing else.
 */
package app.home

import app.log.Logger

class LoggingErrorConsumer(
    val logger: Logger
) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        logger.logError(throwable)
    }
}
