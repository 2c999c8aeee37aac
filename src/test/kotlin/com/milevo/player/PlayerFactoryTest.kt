/*
 * Builds a PlayerFactory from hand-made collaborators: a real TvAdManager and a real
 * DrmHelperSelector placed over stub providers. It checks the live stream URL with its
 * placeholders filled from ad parameters, and the DRM license headers for a logged user. The ad
 * profile is chosen by the user's plan id and the ad category by the channel's adCategoryName, and
 * consent decides whether the advertising id appears. Each test builds its own factory through
 * factory(), which differs only in consent.
 */
package com.milevo.player

import app.ads.AdvertisingIdProvider
import app.ads.ConsentProvider
import app.drm.AnonymousDrmHelper
import app.drm.DrmHelperSelector
import app.drm.LoggedDrmHelper
import app.log.Logger
import app.preferences.SharedPreferenceStore
import ads.AdManager
import android.app.Activity
import android.content.Context
import bd.NowTimeProvider
import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Config
import com.milevo.android.data.model.StandardChannel
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.UserPlanFeatures
import com.milevo.tvapp.ad.AdConfig
import com.milevo.tvapp.ad.TvAdManager
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Completable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.PlatformProvider
import provider.PackageNameProvider
import providers.ConfigProvider
import providers.UserProvider

@RunWith(RobolectricTestRunner::class)
class PlayerFactoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A logger that drops everything, so the managers can log without any output.
     */
    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) {}
        override fun logEvent(property: Logger.UserProperty) {}
        override fun logError(throwable: Throwable) {}
    }

    /**
     * The plan id plan-free is the key of the ad profile below, and advertising is enabled, so
     * this plan's profile is the one whose values are expected in the URL.
     */
    private val plan = UserPlan(
        "plan-free", "Free", null, null, null, null, UserPlanFeatures(allowRecord = false, channelOrdering = false),
        isActive = true, isExtended = false, isFlagged = false,
        advertisement = UserPlan.Advertisement(isEnabled = true)
    )

    /**
     * A non-guest, non-anonymous user with access token token-1. The selector is expected to pick
     * the logged-user DRM helper and pass this token into the headers.
     */
    private val loggedUser = User(
        "u1", "user", "", "", null, null, null, null, null, null,
        User.Ref("m"), User.Ref("p"), User.Ref("a"), Carrier("c", null, null, null),
        plan, null, User.Restrictions(false), emptyList(), null,
        isGuest = false, isRestricted = false, isAddonsEnabled = false, isSubscribed = true,
        isActive = true, isPaying = false, isPremium = false, anonymous = false, accessToken = "token-1"
    )

    /**
     * adCategoryName kids matches the category key in the plan's ad profile. The live URL has one
     * bracketed placeholder for each value the factory fills in.
     */
    private val channel = StandardChannel(
        "ch-infantil", "infantil", "Infantil", Channel.Type.TV, null, null, 4,
        emptyList(), listOf("plan-free"), emptyList(), true, false,
        liveStreamUrl = "https://stream.example.org/infantil/live.m3u8?ifa=[adid]&lmt=[lmt]&cat=[category]&g=[genre]&w=[width]",
        adCategoryName = "kids"
    )

    /**
     * The device id dev-1 is the value expected in the x-tvup-device header.
     */
    private val deviceSpec = object : DeviceSpecProvider {
        override fun getLanguage2() = "es"
        override fun getDeviceInfo() = DeviceSpecProvider.DeviceInfo("dev-1", "tv", "es")
        override fun getAppUserAgent() = "app"
        override fun getHttpAgent() = "http"
        override val platform = DeviceSpecProvider.Platform("ANDROIDTV")
        override val userAgent = "agent"
        override fun spec() = DeviceSpecProvider.Spec("app", "1")
    }

    /**
     * A consent stub in which given decides both canShowAds and whether a TCF string exists.
     */
    private fun consent(given: Boolean) = object : ConsentProvider {
        override fun init(activity: Activity) {}
        override fun canShowAds() = given
        override fun getConsentStatus(): Completable = Completable.complete()
        override fun getTcfString(): String? = if (given) "tcf" else null
        override fun reset() {}
        override fun setConsent(consent: Boolean) {}
    }

    private val userProvider = object : UserProvider() {
        override fun currentUser() = loggedUser
        override fun update(user: User) {}
    }

    private val platformProvider = object : PlatformProvider {
        override fun platform() = "ANDROIDTV"
    }

    /**
     * getConfig throws, so the tests pass only if the paths they drive never read the config.
     */
    private val configProvider = object : ConfigProvider() {
        override fun getConfig(): Config = throw UnsupportedOperationException()
        override fun update(config: Config) {}
    }

    private fun factory(consentGiven: Boolean): PlayerFactory {
        // The plan-free profile maps the kids category to genre cartoons. The default profile's
        // genre, general, would show in the URL if the plan's profile were not chosen.
        val adConfig = AdConfig(
            profiles = mapOf("plan-free" to AdManager.Profile("plan-free", categories = mapOf("kids" to mapOf("genre" to "cartoons")))),
            defaultProfile = AdManager.Profile("default", parameters = mapOf("genre" to "general"))
        )
        val adManager = TvAdManager(
            context, adConfig, consent(consentGiven),
            SharedPreferenceStore(context.getSharedPreferences("player-factory-test", Context.MODE_PRIVATE)),
            NowTimeProvider(), deviceSpec,
            object : AdvertisingIdProvider {
                override fun fetchAdvertisingId(): Completable = Completable.complete()
                // ad-42 is the advertising id expected in the URL when consent is given.
                override fun getAdvertisingInfo() = AdvertisingIdProvider.AdvertisingInfo("0", "ad-42", "adid")
            },
            userProvider, logger
        )
        val drm = DrmHelperSelector(
            userProvider,
            AnonymousDrmHelper(userProvider, configProvider, deviceSpec, platformProvider,
                object : PackageNameProvider { override fun getPackageName() = "pkg" }),
            LoggedDrmHelper(userProvider, configProvider, deviceSpec)
        )
        return PlayerFactory(context, deviceSpec, userProvider, drm, platformProvider, adManager, logger)
    }

    @Test
    fun streamUrlCarriesThePlanProfilesAdParametersForTheChannelCategory() {
        // The expected URL traces the placeholders: [adid] becomes ad-42, [lmt] becomes 0,
        // [category] becomes kids, [genre] becomes cartoons from the plan profile, and [width]
        // becomes 0 in this set-up.
        val url = factory(consentGiven = true).resolveUrlPlaceholders(channel.liveUrl(), channel)

        assertEquals("https://stream.example.org/infantil/live.m3u8?ifa=ad-42&lmt=0&cat=kids&g=cartoons&w=0", url)
    }

    @Test
    fun withoutAdConsentTheStreamUrlCarriesNoAdvertisingId() {
        val url = factory(consentGiven = false).resolveUrlPlaceholders(channel.liveUrl(), channel)

        // Without consent, [adid] is left empty and [lmt] becomes 1, while category and genre
        // still come from the plan profile.
        assertEquals("https://stream.example.org/infantil/live.m3u8?ifa=&lmt=1&cat=kids&g=cartoons&w=0", url)
    }

    @Test
    fun aLoggedUsersLicenseRequestsCarryTheAccessToken() {
        // The headers come from the helper the selector picks for this user: the access token, the
        // device id from the device spec, and a fixed ContentType.
        val headers = factory(consentGiven = true).selectDrmHelper().getHeaders()

        assertEquals(mapOf("x-access-token" to "token-1", "x-tvup-device" to "dev-1", "ContentType" to "widevine"), headers)
    }
}
