/*
 * Hands every received error straight to logException on the wrapped logger.
 */
package app.playback

import app.log.Logger

private class ErrorLogReference(private val receiver: Logger) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        receiver.logException(error)
    }
}
