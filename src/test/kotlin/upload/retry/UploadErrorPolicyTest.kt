/*
 * Robolectric tests of UploadErrorPolicy, an ExoPlayer LoadErrorHandlingPolicy, fed LoadErrorInfo
 * built by hand. The expected schedule: at least three retries, with delays doubling from 8 s (8
 * 000, 16 000 and 32 000 ms for error counts 1 to 3) and C.TIME_UNSET, which tells the player not
 * to retry, from the fourth error on. A server error carrying an x-tvup-reason header stops
 * retrying at once, while the same error without it gets the first delay. The logger keeps each
 * message so a test can read the log line.
 */
package upload.retry

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.log.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class UploadErrorPolicyTest {

    private val logged = mutableListOf<String>()

    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) {
            logged += message
        }
        override fun logEvent(property: Logger.UserProperty) {}
        override fun logError(throwable: Throwable) {}
    }

    private fun info(exception: IOException, errorCount: Int): LoadErrorHandlingPolicy.LoadErrorInfo {
        val dataSpec = DataSpec(Uri.parse("https://cdn.example/stream.m3u8"))
        // Task id 1, no response headers, elapsed realtime 0, a load duration of 1234 ms and 0
        // bytes loaded; 1234 is the figure the log check looks for.
        val loadEventInfo = LoadEventInfo(1L, dataSpec, dataSpec.uri, emptyMap(), 0L, 1234L, 0L)
        return LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, MediaLoadData(C.DATA_TYPE_MEDIA), exception, errorCount)
    }

    private fun httpError(headers: Map<String, List<String>>) = HttpDataSource.InvalidResponseCodeException(
        500, "error", null, headers, DataSpec(Uri.parse("https://cdn.example/stream.m3u8")), ByteArray(0)
    )

    @Test
    fun retriesBackOffAndStopAfterTheThirdError() {
        val policy = UploadErrorPolicy(logger)
        val error = IOException("timeout")

        assertEquals(3, policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA))
        assertEquals(8_000L, policy.getRetryDelayMsFor(info(error, 1)))
        assertEquals(16_000L, policy.getRetryDelayMsFor(info(error, 2)))
        assertEquals(32_000L, policy.getRetryDelayMsFor(info(error, 3)))
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(info(error, 4)))
        // the log line carries the error count and the load duration
        assertEquals(true, logged.first().contains("[1, 1234]"))
    }

    @Test
    fun aReasonHeaderFromTheServerStopsRetrying() {
        val policy = UploadErrorPolicy(logger)

        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(info(httpError(mapOf("x-tvup-reason" to listOf("quota"))), 1)))
        assertEquals(8_000L, policy.getRetryDelayMsFor(info(httpError(emptyMap()), 1)))
    }
}
