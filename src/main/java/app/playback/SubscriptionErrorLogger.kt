package app.playback

import app.log.Logger

/** Logs the failure of a background request of the playback manager. */
class SubscriptionErrorLogger(private val logger: Logger) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        logger.logException(throwable)
    }
}
