package com.milevo.tvapp.ad

import ads.AdManager
import android.app.Activity
import android.net.Uri
import app.ads.AdvertisingIdProvider
import app.ads.ConsentProvider
import app.log.Logger
import app.preferences.PreferenceStore
import bd.NowTimeProvider
import com.milevo.android.data.model.User
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.UserProvider
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TvAdManagerTest {

    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) {}
        override fun logEvent(property: Logger.UserProperty) {}
        override fun logError(throwable: Throwable) {}
    }

    /**
     * Read by canShowAds on every call. It is false unless a test sets it.
     */
    private var consent = false

    private val consentProvider = object : ConsentProvider {
        override fun init(activity: Activity) {}
        override fun canShowAds(): Boolean = consent
        override fun getConsentStatus(): Completable = Completable.complete()
        // The fixed string that has to come back as the gdpr_consent parameter.
        override fun getTcfString(): String? = "tcf"
        override fun reset() {}
        override fun setConsent(consent: Boolean) {}
    }

    /**
     * A map-backed store. The typed getters cast, so reading a key stored with another type throws
     * ClassCastException.
     */
    private val preferences = object : PreferenceStore {
        val values = mutableMapOf<String, Any>()
        override fun getString(key: String): String? = values[key] as String?
        override fun getLong(key: String, default: Long): Long = values[key] as Long? ?: default
        // put returns the previous value, so the first put of 5 gives null != 5, which is true,
        // and a second put of 5 gives false.
        override fun setLongIfChanged(key: String, value: Long): Boolean = (values.put(key, value) != value)
        override fun putLong(key: String, value: Long) { values[key] = value }
        override fun getInt(key: String): Int = values[key] as Int? ?: 0
        override fun getBooleanOr(key: String, default: Boolean): Boolean = values[key] as Boolean? ?: default
        override fun putBoolean(key: String, value: Boolean) { values[key] = value }
        override fun putInt(key: String, value: Int) { values[key] = value }
        override fun clearKey(key: String) { values.remove(key) }
        override fun remove(key: String) { values.remove(key) }
        override fun contains(key: String): Boolean = values.containsKey(key)
        override fun putString(key: String, value: String) { values[key] = value }
        override fun clearAll() { values.clear() }
    }

    /**
     * Read each time now() is called, so a test moves time by changing this field.
     */
    private var nowMillis = 1_000_000_000L

    private val clock = object : NowTimeProvider() {
        override fun now(): Calendar = Calendar.getInstance().apply { timeInMillis = nowMillis }
    }

    private val deviceSpec = object : DeviceSpecProvider {
        override fun getLanguage2(): String = "es"
        override fun getDeviceInfo() = DeviceSpecProvider.DeviceInfo("d1", "tv", "es")
        override fun getAppUserAgent(): String = "app"
        override fun getHttpAgent(): String = "http"
        override val platform = DeviceSpecProvider.Platform("androidtv")
        override val userAgent: String = "agent"
        override fun spec() = DeviceSpecProvider.Spec("app", "1.0")
    }

    private val advertisingId = object : AdvertisingIdProvider {
        override fun fetchAdvertisingId(): Completable = Completable.complete()
        // "aaid-1" is the value expected in the ad tag's adid parameter.
        override fun getAdvertisingInfo() = AdvertisingIdProvider.AdvertisingInfo("0", "aaid-1", "adid")
    }

    private val userProvider = object : UserProvider() {
        override fun update(user: com.milevo.android.data.model.User) = Unit
        // Any call to currentUser ends in UnsupportedOperationException.
        override fun currentUser(): User = throw UnsupportedOperationException()
    }

    /**
     * Only "startApp" has a tag. After an ad, the next one needs 60 000 ms on the clock.
     */
    private val manager = TvAdManager(
        RuntimeEnvironment.getApplication(),
        AdConfig(mapOf("startApp" to "https://ads.example/tag?slot=start"), minIntervalMillis = 60_000L),
        consentProvider, preferences, clock, deviceSpec, advertisingId, userProvider, logger
    )

    /**
     * The pair is read as soon as requestAd returns, so only callbacks run during the call are
     * seen. A held request gives null to null.
     */
    private fun request(tag: String): Pair<String?, Throwable?> {
        var url: String? = null
        var error: Throwable? = null
        manager.requestAd(AdManager.Request.ByTag(tag, { url = it }, { error = it }))
        return url to error
    }

    @Test
    fun withoutConsentNoAdIsShownOrRequested() {
        // Started, so the request is answered at once rather than held.
        manager.setStarted(true)

        assertFalse(manager.canShow(AdManager.Placement.App("startApp")))
        val (url, error) = request("startApp")
        assertNull(url)
        assertTrue(error is IllegalStateException)
    }

    @Test
    fun withConsentTheTagCarriesTheAdvertisingIdAndTheNextAdWaitsForTheInterval() {
        consent = true
        manager.setStarted(true)
        assertTrue(manager.canShow(AdManager.Placement.App("startApp")))

        val (url, error) = request("startApp")

        assertNull(error)
        val uri = Uri.parse(url)
        assertEquals("start", uri.getQueryParameter("slot"))
        assertEquals("aaid-1", uri.getQueryParameter("adid"))
        assertEquals("tcf", uri.getQueryParameter("gdpr_consent"))
        assertFalse(manager.canShow(AdManager.Placement.App("startApp")))
        // At the start time plus exactly 60 000 ms an ad may be shown again, so the interval is
        // inclusive.
        nowMillis += 60_000L
        assertTrue(manager.canShow(AdManager.Placement.App("startApp")))
    }

    @Test
    fun aPlacementWithoutTagGetsNoAdAndARequestBeforeTheStartWaitsForIt() {
        consent = true
        assertFalse(manager.canShow(AdManager.Placement.App("other")))
        // Before setStarted neither callback runs, so the request is held.
        assertEquals(null to null, request("startApp"))
        var held: String? = null
        // The error callback rethrows, so an error delivered while setStarted runs would fail the
        // test.
        manager.requestAd(AdManager.Request.ByTag("startApp", { held = it }, { throw it }))

        manager.setStarted(true)
        // The held request was answered during setStarted, so held is already set on the next
        // line.
        assertEquals("start", Uri.parse(held).getQueryParameter("slot"))
        // After the start, a placement with no tag fails with NoSuchElementException.
        assertTrue(request("other").second is NoSuchElementException)
    }
}
