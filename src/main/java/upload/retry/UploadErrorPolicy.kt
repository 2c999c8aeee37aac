/*
 * Decides how media loads retry after errors: each failure is logged, a response carrying the
 * x-tvup-reason header stops retrying at once, and otherwise the delay doubles from 8 s to 32 s
 * before giving up.
 */
package upload.retry

import androidx.media3.common.C
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.log.Logger

class UploadErrorPolicy(private val logger: Logger) : LoadErrorHandlingPolicy {
    /**
     * Asks for at least three retries for every data type, one per backoff delay below.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = 3
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        logger.log(
            "VidoraLoadErrorPolicy",
            "retrying [n, ms] [${loadErrorInfo.errorCount}, ${loadErrorInfo.loadEventInfo.loadDurationMs}] error loading stream: ${loadErrorInfo.exception.message}",
            Logger.LogLevel.ERROR
        )

        // Only an HTTP invalid-response-code error can carry the header; any other exception gives
        // false.
        val isUploadErrorReason =
            (loadErrorInfo.exception as? HttpDataSource.InvalidResponseCodeException)?.headerFields?.get("x-tvup-reason") != null
        return when (isUploadErrorReason) {
            true -> C.TIME_UNSET // the server gave a reason header - do not retry
            else -> when (loadErrorInfo.errorCount) {
                // The first error waits 8 s, the second 16 s and the third 32 s; a fourth or later
                // error returns TIME_UNSET.
                1 -> 8_000L
                2 -> 16_000L
                3 -> 32_000L
                else ->
                    C.TIME_UNSET
            }
        }
    }

    override fun getFallbackSelectionFor(
        fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions,
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): LoadErrorHandlingPolicy.FallbackSelection? {
        // do nothing with the fallback options
        return null
    }
}
