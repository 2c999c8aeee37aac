package app.ads

import io.reactivex.rxjava3.core.Completable

/**
 * The advertising id that ad requests carry, or a session id in its place when the user limits ad
 * tracking.
 */
interface AdvertisingIdProvider {

    /** Reads the id again; always completes. */
    fun fetchAdvertisingId(): Completable

    fun getAdvertisingInfo(): AdvertisingInfo

    /** [limitAds] is "1" or "0"; [key] names what [id] is ("adid" or "sessionid"). */
    data class AdvertisingInfo(val limitAds: String, val id: String, val key: String)
}
