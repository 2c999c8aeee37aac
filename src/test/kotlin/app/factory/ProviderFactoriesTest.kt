/*
 * Builds single products from RepositoryProviderFactory, ServiceProviderFactory, ServiceFactory
 * and PrefsFactory by index, with plain lambda Providers as inputs, and checks what each product
 * returns. The consent checks use a User whose plan carries a chosen Advertisement value; the
 * token-lock check and the session clearing share one DAO of an in-memory Room database.
 * AdFlags.forced is global, so tearDown sets it back to false after every test, along with closing
 * the database.
 */
package app.factory

import android.content.Context
import org.robolectric.RuntimeEnvironment
import analytics.AnalyticsManager
import androidx.room.Room
import app.ads.ConsentProvider
import app.flags.AdFlags
import app.home.SecureAccessLockGate
import app.preferences.PreferenceStore
import app.secureaccess.SecureAccessRepository
import app.strings.PackageNameProvider
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.UserPlanFeatures
import com.milevo.android.data.persistance.db.InternalDatabase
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
import trackers.AnalyticsSet

@RunWith(RobolectricTestRunner::class)
class ProviderFactoriesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Wraps a fixed value in a javax.inject Provider for the factory constructors.
     */
    private fun <T> of(value: T) = Provider { value }

    /**
     * Every field of the user is fixed except the plan's advertisement, so consent results depend
     * only on that value.
     */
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

    /**
     * Index 24 of RepositoryProviderFactory is cast to ConsentProvider, built on a UserProvider
     * that always returns the given user.
     */
    private fun consentProvider(user: User): ConsentProvider {
        val userProvider = object : UserProvider() {
            override fun update(user: com.milevo.android.data.model.User) = Unit
            override fun currentUser(): User = user
        }
        return RepositoryProviderFactory(of(userProvider), 24).get() as ConsentProvider
    }

    /**
     * Main-thread queries are allowed because the repository calls below block on the thread that
     * runs the test.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun tearDown() {
        AdFlags.forced = false
        db.close()
    }

    @Test
    fun authoritiesComeThroughTheGraphsStringProvider() {
        // The chain AppComponent builds: shared preferences -> PrefsFactory#0 -> ServiceFactory#14
        // -> RepositoryProviderFactory#26.
        val sharedPreferences = context.getSharedPreferences("graph", Context.MODE_PRIVATE)
        val preferences = PrefsFactory(of(sharedPreferences), 0)
        val strings = ServiceFactory(of(context), preferences, 14)
        // The locale is stored before get is called, and the expected authority string does not
        // change with it.
        sharedPreferences.edit().putString("custom_locale_iso", "ca").commit()

        val authorities = RepositoryProviderFactory(strings, 26).get() as PackageNameProvider

        assertEquals("com.milevo.tivify.app.tv.provider", authorities.getAuthorities())
        assertTrue(preferences.get() is PreferenceStore)
    }

    @Test
    fun consentStatusPassesOnlyWhenThePlanComesWithAds() {
        assertTrue(consentProvider(user(UserPlan.Advertisement(true))).canShowAds())
        // With ads in the plan the consent status completes; blockingAwait would throw on an
        // error.
        consentProvider(user(UserPlan.Advertisement(true))).getConsentStatus().blockingAwait()

        val withoutAds = consentProvider(user(null))
        assertFalse(withoutAds.canShowAds())
        // materialize turns the Completable into a Single of Notification, so the error is read
        // rather than thrown; it is null on completion.
        val error = withoutAds.getConsentStatus().materialize<Unit>().blockingGet().error
        assertEquals("ad disabled in plan", error?.message)
    }

    @Test
    fun forcedAdsDoNotPassTheConsentStatusOfAPlanWithoutAds() {
        // Forcing ads makes canShowAds true even for Advertisement(false), yet the consent status
        // still fails and the TCF string is empty.
        AdFlags.forced = true
        val provider = consentProvider(user(UserPlan.Advertisement(false)))

        assertTrue(provider.canShowAds())
        assertTrue(provider.getConsentStatus().materialize<Unit>().blockingGet().isOnError)
        assertEquals("", provider.getTcfString())
    }

    @Test
    fun theTokenCheckSeesTheStoredTokenUntilTheSessionIsCleared() {
        // localStoreProvider -> localStoreHelperProvider (#1) and localStoreReaderFactory (#16).
        val dao = db.getPlanDao()
        // Both products are built over the same DAO, so an entity saved through the repository is
        // seen by the token check.
        val secureAccess = RepositoryProviderFactory(of(dao), 1).get() as SecureAccessRepository
        val tokenCheck = ServiceProviderFactory(of(dao), 16).get() as SecureAccessLockGate
        // With nothing stored the check gives false; after a save it gives true.
        assertFalse(tokenCheck.observeAccessLocked().blockingGet())

        secureAccess.saveSecureAccess(SecureAccessEntity("token", "u1", "user")).blockingAwait()
        assertTrue(tokenCheck.observeAccessLocked().blockingGet())

        val resets = mutableListOf<Unit>()
        // Counts resetUser calls so the test can see that clearing the session resets analytics
        // once.
        val analytics = object : AnalyticsManager {
            override fun trackEvent(name: String, params: Map<String, String>) {}
            override fun trackScreen(className: String, screenName: String) {}
            override fun resetUser() {
                resets += Unit
            }
        }
        // Index 13 of ServiceFactory is cast to AnalyticsSet over the set holding the repository;
        // clear removes the stored access and calls resetUser.
        val session = ServiceFactory(of(setOf(secureAccess)), of(analytics), 13).get() as AnalyticsSet
        session.clear().blockingAwait()

        assertFalse(tokenCheck.observeAccessLocked().blockingGet())
        assertEquals(1, resets.size)
    }
}
