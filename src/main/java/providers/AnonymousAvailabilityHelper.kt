package providers

import ad.CdnSync
import app.log.Logger
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether the app may be used without signing in. The answer comes from the CDN; until it has
 * been read, or when it cannot be read, anonymous use is not available.
 */
class AnonymousAvailabilityHelper(
    private val cdnSync: CdnSync,
    private val logger: Logger
) {
    private val available = AtomicBoolean(false)

    fun isAvailable(): Boolean = available.get()

    /** Reads the availability from the CDN; always completes. */
    fun checkAvailability(): Completable =
        cdnSync.getAnonymousAvailability()
            .doOnSuccess { available.set(it.available) }
            .doOnError {
                available.set(false)
                logger.log(TAG, "anonymous availability not read: $it", Logger.LogLevel.WARN)
            }
            .ignoreElement()
            .onErrorComplete()

    fun observeAvailable(): Completable = checkAvailability()

    private companion object {
        const val TAG = "AnonymousAvailabilityHelper"
    }
}
