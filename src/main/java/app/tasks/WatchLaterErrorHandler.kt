/*
 * Logs a watch-later failure through the media repository's logger, first as an ERROR message
 * under a fixed tag, then as the throwable.
 */
package app.tasks

import app.log.Logger

class WatchLaterErrorHandler(private val repository: MediaRepository) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        repository.logger.log(
            "MediaRepository",
            "error on getWatchLater(): ${error.message}",
            Logger.LogLevel.ERROR
        )
        repository.logger.logError(error)
    }
}
