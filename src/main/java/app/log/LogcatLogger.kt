/*
 * Maps the four log levels onto the matching Log calls under the caller's tag, while user
 * properties and errors go under the fixed tag App.
 */
package app.log

import android.util.Log

/**
 * Writes log lines, user properties and errors to the Android log.
 */
class LogcatLogger : Logger {

    override fun log(tag: String, message: String, level: Logger.LogLevel) {
        when (level) {
            Logger.LogLevel.DEBUG -> Log.d(tag, message)
            Logger.LogLevel.INFO -> Log.i(tag, message)
            Logger.LogLevel.WARN -> Log.w(tag, message)
            Logger.LogLevel.ERROR -> Log.e(tag, message)
        }
    }

    override fun logEvent(property: Logger.UserProperty) {
        Log.i(TAG, property.toString())
    }

    /**
     * A throwable without a message is logged under its class name, such as
     * java.lang.IllegalStateException, together with its stack trace.
     */
    override fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }

    private companion object {
        const val TAG = "App"
    }
}
