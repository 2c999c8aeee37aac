/*
 * Supplies the advertising identifier from Google Play services and falls back to a random UUID.
 * fetchAdvertisingId should run first to fill advertisingInfo. If that lookup throws, the error is
 * logged as a warning and swallowed, which leaves advertisingInfo null. getAdvertisingInfo then
 * reads the cached state. generateRandomId stores its UUID in generatedId so that later calls
 * reuse it.
 */
package app.consent

import android.content.Context
import app.ads.AdvertisingIdProvider
import app.log.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer
import java.util.UUID
import java.util.concurrent.Callable

internal class GoogleplayAdvertisementIdProvider(
    private val context: Context,
    private val logger: Logger,
) : AdvertisingIdProvider {
    private var advertisingInfo: AdvertisingIdClient.Info? = null
    private var generatedId: String? = null

    override fun fetchAdvertisingId(): Completable {
        return Completable.fromCallable(Callable {
            advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        }).doOnError(Consumer<Throwable> {
            logger.log(LOG_TAG, "Error retrieving AAID: ${it.message}", Logger.LogLevel.WARN)
        }).onErrorComplete()
    }

    override fun getAdvertisingInfo(): AdvertisingIdProvider.AdvertisingInfo {
        // With no fetched info, limited tracking is assumed, so the result is limitAds "1" with
        // the key "sessionid".
        val limitAdTrackingEnabled = advertisingInfo?.isLimitAdTrackingEnabled ?: true
        val limitAds = if (limitAdTrackingEnabled) '1' else '0'
        val key = if (limitAdTrackingEnabled) "sessionid" else "adid"
        // For example, when tracking is not limited but the id is null, the result is the stored
        // UUID or a new one under the key "adid".
        val id = if (limitAdTrackingEnabled) generatedId ?: generateRandomId()
        else advertisingInfo?.id ?: generatedId ?: generateRandomId()
        return AdvertisingIdProvider.AdvertisingInfo(limitAds.toString(), id, key)
    }

    fun generateRandomId(): String {
        return UUID.randomUUID().toString().also {
            logger.log(LOG_TAG, "generated random UUID: $it", Logger.LogLevel.WARN)
            generatedId = it
        }
    }

    private companion object {
        private const val LOG_TAG = "GoogleplayAdvertisementIdProvider"
    }
}
