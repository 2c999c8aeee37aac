/*
 * Rx error callback that passes each received throwable to the logger's logError.
 */
package app.home

import app.log.Logger

class ErrorLogConsumer(private val logger: Logger) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logger.logError(t)
    }
}
