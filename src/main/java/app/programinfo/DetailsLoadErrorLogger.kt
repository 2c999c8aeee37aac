package app.programinfo

import app.log.Logger

/** The end of a failed event details request: the error is logged, the overlay keeps what it had. */
class DetailsLoadErrorLogger(private val logger: Logger) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        logger.logException(throwable)
    }
}
