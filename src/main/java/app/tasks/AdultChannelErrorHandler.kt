/*
 * Logs an adult-channel filtering failure through the repository's logger in two steps: first an
 * ERROR message carrying the error text under the repository's TAG, then the throwable itself.
 */
package app.tasks

import app.log.Logger

class AdultChannelErrorHandler(private val repository: ChannelRepository) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        repository.logger.log(
            repository.TAG,
            "error filtering adult channels: ${error.message}",
            Logger.LogLevel.ERROR
        )
        repository.logger.logError(error)
    }
}
