package app.factory

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.ads.ConsentProvider
import app.flags.AdFlags
import app.preferences.PreferenceStore
import app.strings.PackageNameProvider
import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.UserPlanFeatures
import di.ServiceFactory
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PrefsFactory
import providers.UserProvider

@RunWith(RobolectricTestRunner::class)
class ProviderFactoriesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun <T> of(value: T) = Provider { value }

    private fun user(advertisement: UserPlan.Advertisement?) = User(
        "u1", "user", "", "", null, null, null, null, null, null,
        User.Ref("m"), User.Ref("p"), User.Ref("a"), Carrier("c", null, null, null),
        UserPlan(
            "basic", "Basic", null, null, null, null,
            UserPlanFeatures(allowRecord = false, channelOrdering = false),
            isActive = true, isExtended = false, isFlagged = false, advertisement = advertisement
        ),
        null, User.Restrictions(false), emptyList(), null,
        isGuest = false, isRestricted = false, isAddonsEnabled = false, isSubscribed = true,
        isActive = true, isPaying = true, isPremium = false, anonymous = false
    )

    private fun consentProvider(user: User): ConsentProvider {
        val userProvider = object : UserProvider() {
            override fun currentUser(): User = user
        }
        return RepositoryProviderFactory(of(userProvider), 24).get() as ConsentProvider
    }

    @After
    fun resetFlags() {
        AdFlags.forced = false
    }

    @Test
    fun authoritiesComeThroughTheGraphsStringProvider() {
        // The chain AppComponent builds: shared preferences -> PrefsFactory#0 -> ServiceFactory#14
        // -> RepositoryProviderFactory#26.
        val sharedPreferences = context.getSharedPreferences("graph", Context.MODE_PRIVATE)
        val preferences = PrefsFactory(of(sharedPreferences), 0)
        val strings = ServiceFactory(of(context), preferences, 14)
        sharedPreferences.edit().putString("custom_locale_iso", "ca").commit()

        val authorities = RepositoryProviderFactory(strings, 26).get() as PackageNameProvider

        assertEquals("com.milevo.tivify.app.tv.provider", authorities.getAuthorities())
        assertTrue(preferences.get() is PreferenceStore)
    }

    @Test
    fun consentStatusPassesOnlyWhenThePlanComesWithAds() {
        assertTrue(consentProvider(user(UserPlan.Advertisement(true))).canShowAds())
        consentProvider(user(UserPlan.Advertisement(true))).getConsentStatus().blockingAwait()

        val withoutAds = consentProvider(user(null))
        assertFalse(withoutAds.canShowAds())
        val error = withoutAds.getConsentStatus().materialize<Unit>().blockingGet().error
        assertEquals("ad disabled in plan", error?.message)
    }

    @Test
    fun forcedAdsDoNotPassTheConsentStatusOfAPlanWithoutAds() {
        AdFlags.forced = true
        val provider = consentProvider(user(UserPlan.Advertisement(false)))

        assertTrue(provider.canShowAds())
        assertTrue(provider.getConsentStatus().materialize<Unit>().blockingGet().isOnError)
        assertEquals("", provider.getTcfString())
    }
}
