/*
 * Passes each error it receives to the logger's logException method.
 */
package app.playback

import app.log.Logger

class ExceptionLogger2(
    private val logger: Logger
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logger.logException(error)
    }
}
