package app.home

import app.log.Logger

/**
 * Sends every received throwable to Logger.logError and does not rethrow it.
 */
class ErrorLogConsumer(private val logger: Logger) : gi.c_2<Throwable> {
    override fun accept(t: Throwable) {
        logger.logError(t)
    }
}
