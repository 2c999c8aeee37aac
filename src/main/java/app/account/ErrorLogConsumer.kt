/*
 * Rx error consumer that only logs each Throwable, leaving the error to continue downstream.
 */
package app.account

import app.log.Logger

class ErrorLogConsumer(private val logger: Logger): io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        logger.logError(error)
    }
}
