package com.milevo.tvapp.ad

import ads.AdManager
import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdvertisingIdProvider
import app.ads.ConsentProvider
import app.log.Logger
import app.preferences.PreferenceStore
import bd.NowTimeProvider
import device.DeviceSpecProvider
import providers.UserProvider

/**
 * The app's ads: an ad is shown only with the user's consent, for a placement that has an ad tag,
 * and an interstitial at most once per [AdConfig.minIntervalMillis].
 */
class TvAdManager(
    private val context: Context,
    private val adConfig: AdConfig,
    private val consentProvider: ConsentProvider,
    private val preferenceStore: PreferenceStore,
    private val nowTimeProvider: NowTimeProvider,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val userProvider: UserProvider,
    private val logger: Logger
) : AdManager {

    @Volatile
    private var started = false

    /** Requests made before the ads were started; they are served when they start. */
    private val waiting = ArrayList<AdManager.Request>()

    private val settings = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** The ad tag of the placement [name]: [AdConfig]'s own, else the ad server's. */
    private fun tagFor(name: String): String? =
        adConfig.tagFor(name) ?: AdServer.fromSettings(settings)?.tagUrl(name)

    override fun canShow(placement: AdManager.Placement): Boolean {
        val name = when (placement) {
            is AdManager.Placement.App -> placement.name
        }
        if (!consentProvider.canShowAds() || tagFor(name) == null) return false
        val last = preferenceStore.getLong(LAST_SHOWN_PREFIX + name, 0L)
        return nowTimeProvider.now().timeInMillis - last >= adConfig.minIntervalMillis
    }

    override fun registerLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = setStarted(true)
            override fun onStop(owner: LifecycleOwner) = setStarted(false)
        })
    }

    override fun setStarted(started: Boolean) {
        this.started = started
        if (started) {
            val pending = synchronized(waiting) { waiting.toList().also { waiting.clear() } }
            pending.forEach(::requestAd)
        }
    }

    override fun requestAd(request: AdManager.Request) {
        when (request) {
            is AdManager.Request.ByTag -> {
                val tag = tagFor(request.tag)
                when {
                    !started -> if (!synchronized(waiting) { !started && waiting.add(request) }) requestAd(request)
                    tag == null -> request.errorCallback(NoSuchElementException("no ad tag for ${request.tag}"))
                    !consentProvider.canShowAds() -> request.errorCallback(IllegalStateException("no ad consent"))
                    else -> {
                        preferenceStore.putLong(LAST_SHOWN_PREFIX + request.tag, nowTimeProvider.now().timeInMillis)
                        request.successCallback(buildTagUrl(tag))
                    }
                }
            }
        }
    }

    override fun currentProfile(): AdManager.Profile? {
        val plan = userProvider.currentUser().plan
        if (plan.advertisement()?.isEnabled != true) return null
        return adConfig.profiles[plan.id]
    }

    override fun defaultProfile(): AdManager.Profile = adConfig.defaultProfile

    /**
     * The slot's parameters with the device's ad identity, the channel and the player size.
     * Without ad consent the ad id is left empty and limited tracking is set, so a stream url
     * never carries the id without consent.
     */
    override fun urlParameters(context: Context, width: Int, height: Int, slot: AdManager.Slot): Map<String, String> {
        val consent = consentProvider.canShowAds()
        val info = advertisingIdProvider.getAdvertisingInfo()
        return LinkedHashMap(slot.parameters).apply {
            // A stream url asks for [adid]: with limited tracking the id goes under its own key
            // ("sessionid") and adid stays empty.
            put("adid", "")
            put(info.key, if (consent) info.id else "")
            put("lmt", if (consent) info.limitAds else "1")
            put("gdpr_consent", consentProvider.getTcfString() ?: "")
            put("device", deviceSpecProvider.getDeviceInfo().type)
            put("app_bundle", context.packageName)
            put("channel", slot.channelName)
            put("category", slot.category ?: "")
            put("width", width.toString())
            put("height", height.toString())
        }
    }

    private fun buildTagUrl(tag: String): String {
        val info = advertisingIdProvider.getAdvertisingInfo()
        val url = Uri.parse(tag).buildUpon()
            .appendQueryParameter(info.key, info.id)
            .appendQueryParameter("lmt", info.limitAds)
            .appendQueryParameter("gdpr_consent", consentProvider.getTcfString() ?: "")
            .appendQueryParameter("device", deviceSpecProvider.getDeviceInfo().type)
            .build()
            .toString()
        logger.log(TAG, "ad tag url: $url")
        return url
    }

    private companion object {
        const val TAG = "TvAdManager"
        const val LAST_SHOWN_PREFIX = "ad_last_shown_"
    }
}
