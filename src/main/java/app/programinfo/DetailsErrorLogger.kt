package app.programinfo

import app.log.Logger
import io.reactivex.rxjava3.functions.Consumer

/** Logs a failed event details request as it fails. */
class DetailsErrorLogger(private val logger: Logger) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logger.log("ProgramInfoLoader", "event details failed: ${t.message}", Logger.LogLevel.WARN)
    }
}
