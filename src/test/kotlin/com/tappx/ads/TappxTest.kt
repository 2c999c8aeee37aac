/*
 * Each test instance starts its own StandInAdServer that knows only unit-tv and points the SDK at
 * it through the tappx.base.url system property, which is cleared again afterwards. Results arrive
 * through listeners and main-looper posts, so await idles the looper and polls for up to ten
 * seconds, giving null on timeout.
 */
package com.tappx.ads

import adserver.StandInAdServer
import android.app.Activity
import com.tappx.sdk.android.AdRequest
import com.tappx.sdk.android.PrivacyConsentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * The Tappx SDK against the stand-in ad server: ad requests of an ad unit and the consent flow
 * (the disclaimer asks the server whether consent applies; an answer is synced to it).
 */
@RunWith(RobolectricTestRunner::class)
class TappxTest {

    private val server = StandInAdServer.start(setOf("unit-tv"))
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Must be set before the SDK sends anything; the asserts on server.requests() show that
        // requests reach this server.
        System.setProperty("tappx.base.url", server.baseUrl())
    }

    @After
    fun tearDown() {
        System.clearProperty("tappx.base.url")
        server.close()
    }

    /**
     * Idles the main looper before each check so posted callbacks run, and returns the first
     * non-null result, or null after ten seconds.
     */
    private fun <T : Any> await(done: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun load(unit: String): Any? {
        // Ends up as either the LoadError or the ResponseState the listener received, so callers
        // cast it or compare it to tell which.
        var outcome: Any? = null
        val loader = AppContainer.getInstance(context).createAdRequester()
        loader.setListener(object : AdLoader.AdLoaderListener {
            override fun onError(error: LoadError) { outcome = error }
            override fun onLoaded(response: ResponseState) { outcome = response }
        })
        // The unit name reaches the server as the unit param and AdType.INTERSTITIAL as type, as
        // the first test checks.
        loader.load(unit, null, AdType.INTERSTITIAL, AdRequest())
        return await { outcome }
    }

    @Test
    fun anAdRequestOfAKnownUnitIsFilled() {
        val response = load("unit-tv") as ResponseState
        assertTrue(response.items.single() is InterstitialAd)
        val request = server.requests().single { it.path == "ad" }
        assertEquals("unit-tv", request.params["unit"])
        assertEquals("INTERSTITIAL", request.params["type"])
    }

    @Test
    fun anUnknownUnitIsNoFill() {
        // The server knows only unit-tv, so any other unit comes back as NO_FILL.
        assertEquals(LoadError.NO_FILL, load("unit-other"))
    }

    @Test
    fun theDisclaimerOpensTheServersConsentPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivacyComponents.getInstance(context).privacyManager.renewPrivacyConsent(activity)

        // The consent page may be started from the activity or from the application context, so
        // both are checked.
        val next = await { shadowOf(activity).nextStartedActivity ?: shadowOf(context).nextStartedActivity }
        assertEquals(PrivacyConsentActivity::class.java.name, next?.component?.className)
        assertTrue(server.requests().any { it.path == "consent" })
    }

    @Test
    fun grantingConsentSyncsTheAnswer() {
        PrivacyComponents.getInstance(context).privacyManager.grantPersonalInfoConsent()
        // The answer reaches the server asynchronously; the test only waits until the server has
        // recorded some answer.
        assertTrue(await { server.consentAnswer() } != null)
    }
}
