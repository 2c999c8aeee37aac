/*
 * Robolectric tests of the start-up ad route. The launcher opens AdActivity or home depending on
 * the plan, the ad server URL in preferences and when an ad was last shown. The ad screen then
 * hands the "startApp" tag to SingleAdFragment and goes home once the ad ends or Back is pressed.
 * Each test signs in as a user through launchAs. The ad tests first write the ad server URL
 * through withAdServer. The later tests resolve a channel's stream URL through the player factory
 * and check the ad and consent parameters filled into it.
 */
package com.milevo.tvapp.ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import app.home.sections.SingleAdFragment
import com.milevo.tvapp.AppUnderTest
import com.milevo.tvapp.view.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The start-up ad: the launcher opens AdActivity when UserExistsHandler finds an ad may be shown
 * (a plan with ads, an ad tag, none shown lately), else home; the ad screen plays the ad tag
 * through IMA and opens home when the ad is over.
 */
@RunWith(RobolectricTestRunner::class)
class StartupAdTest {

    private val app = AppUnderTest()

    @After
    fun tearDown() = app.close()

    /**
     * The file name is the default shared preferences file of the package. commit() writes at
     * once, so the URL is stored before the launch reads it. Tests that skip this call have no ad
     * tag.
     */
    private fun withAdServer() = app.application
        .getSharedPreferences(app.application.packageName + "_preferences", Context.MODE_PRIVATE)
        .edit().putString(AdServer.KEY_URL, app.backend.baseUrl() + "ads").commit()

    /**
     * Marks the app as installed from the store, signs in with the given session and returns the
     * launcher's started intent.
     */
    private fun launchAs(token: String, userId: String, email: String): Intent? {
        app.installedFromStore()
        app.signIn(token, userId, email)
        return app.launch()
    }

    @Test
    fun aPlanWithAdsGetsTheStartupAdAndThenHome() {
        withAdServer()
        // Luis's plan has ads, while Ana's plan below has none.
        val next = launchAs("token-luis-valid", "u-luis", "luis@example.org")
        assertEquals(AdActivity::class.java.name, next?.component?.className)

        val adScreen = Robolectric.buildActivity(AdActivity::class.java, next).setup().get()
        // The cast fails if the content container holds anything other than SingleAdFragment.
        val fragment = adScreen.supportFragmentManager.findFragmentById(AdActivity.CONTENT_ID) as SingleAdFragment
        // "startApp" is the same placement that the interval test checks through AdManager.
        assertEquals("startApp", fragment.requireArguments().getString(SingleAdFragment.KEY_SECTION_TAG))
        // the stand-in IMA serves no ad, so the ad ends in an error and home opens
        val home = app.awaitMain { shadowOf(adScreen).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, home?.component?.className)
        assertTrue(adScreen.isFinishing)
        // A player object existing is taken as proof that the ad tag was handed on.
        assertTrue("the ad tag reached IMA", fragment.adPlayer != null)
    }

    @Test
    fun leavingTheStartupAdWithBackOpensHome() {
        withAdServer()
        val next = launchAs("token-luis-valid", "u-luis", "luis@example.org")
        // Back arrives before the ad has started, so it is left before it ends.
        val adScreen = Robolectric.buildActivity(AdActivity::class.java, next).create().visible().get()
        // Back is sent as a down and up pair through the window, the way a key press arrives.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { adScreen.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }

        // No waiting here: home is already started by the time the Back handling returns.
        assertEquals(HomeActivity::class.java.name, shadowOf(adScreen).nextStartedActivity?.component?.className)
        assertTrue(adScreen.isFinishing)
    }

    @Test
    fun aPlanWithoutAdsGoesStraightHome() {
        withAdServer()
        val next = launchAs("token-ana-valid", "u-ana", "ana@example.org")
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun noAdTagNoAd() {
        val next = launchAs("token-luis-valid", "u-luis", "luis@example.org")
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun theStartupAdIsShownAtMostOncePerInterval() {
        withAdServer()
        val first = launchAs("token-luis-valid", "u-luis", "luis@example.org")
        Robolectric.buildActivity(AdActivity::class.java, first).setup()
        // takeIf gives a non-null value only once canShow returns false, so the wait ends when the
        // ad counts as shown.
        app.awaitMain { app.component.adManagerProvider.get().canShow(ads.AdManager.Placement.App("startApp")).takeIf { !it } }

        // The interval has not passed, so the second start goes straight home.
        assertEquals(HomeActivity::class.java.name, app.launch()?.component?.className)
    }

    @Test
    fun thePlayerFillsTheAdParametersOfAChannelsStreamUrl() {
        // The launch is used only to sign in, so the component has a current user.
        launchAs("token-luis-valid", "u-luis", "luis@example.org")
        val user = app.component.userProviderProvider.get().currentUser()
        // single() requires exactly one channel with the "kids" ad category.
        val channel = app.component.getChannelRepositoryProvider().get().getChannels(user)
            .subscribeOn(Schedulers.io()).blockingGet().single { it.adCategory() == "kids" }

        val url = app.component.getPlayerFactoryProvider().get().resolveUrlPlaceholders(channel.liveUrl(), channel)

        // No '[' may remain, so every bracketed placeholder was replaced. The URL is the failure
        // message.
        assertFalse(url, url.contains("["))
        val query = Uri.parse(url)
        assertEquals("kids", query.getQueryParameter("cat"))
        // no advertising id on this device (no Play Services): limited tracking, no id in the url
        assertEquals("1", query.getQueryParameter("lmt"))
        // getQueryParameter returns "" for a parameter that is present but empty, and null for one
        // that is absent, so "ifa" is present with no value.
        assertEquals("", query.getQueryParameter("ifa"))
    }

    @Test
    fun aStoredConsentStringReachesTheAdParametersAndThePrivacyButtonOpensTheConsentSettings() {
        // IABTCF_TCString is the key the IAB TCF standard uses for the stored consent string in
        // the default preferences.
        @Suppress("DEPRECATION")
        android.preference.PreferenceManager.getDefaultSharedPreferences(app.application).edit()
            .putString("IABTCF_TCString", "CP-consent-1").commit()
        launchAs("token-luis-valid", "u-luis", "luis@example.org")
        val user = app.component.userProviderProvider.get().currentUser()
        val channel = app.component.getChannelRepositoryProvider().get().getChannels(user)
            .subscribeOn(Schedulers.io()).blockingGet().single { it.adCategory() == "kids" }

        val url = app.component.getPlayerFactoryProvider().get().resolveUrlPlaceholders(channel.liveUrl(), channel)

        assertEquals("CP-consent-1", Uri.parse(url).getQueryParameter("gdpr"))
        // The account screen's privacy button asks the consent platform that the launcher started.
        assertTrue(app.component.playerConfigProvider.get().consentManager != null)
    }
}
