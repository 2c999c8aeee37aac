/*
 * Tests how MainActivityViewModel routes at start-up. It is wired to real repositories over an
 * in-memory Room database and an HTTP backend started per test, with small inline objects for ads,
 * deep links, analytics and advertising ids. Repository work runs inline on trampoline schedulers.
 * Main-thread results are posted to the Robolectric main looper. Rx's computation scheduler is
 * swapped for a TestScheduler, so delays fire only when the route helper steps time. Each test
 * seeds state (a stored token, legacy preferences or database, parental settings, the install
 * source) and then calls route or UserExistsHandler. It then checks the state and error LiveData,
 * the stored data and the backend's request log.
 */
package com.milevo.tvapp.view.activity

import app.api.TestBackendHttp
import app.api.TestDeviceSpec
import app.viewmodel.SilentLogger
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.room.Room
import ad.CdnSync
import ads.AdManager
import analytics.AnalyticsManager
import app.ads.AdvertisingIdProvider
import app.api.BackendEndpoints
import app.channels.GetChannelListOnceUseCase
import app.epg.EventsDeps
import app.home.AppStateSource
import app.home.CheckLoginUseCase
import app.home.ConfigRepositoryHolder
import app.home.CurrentUserProvider
import app.home.ParentalControlHolder
import app.home.ParentalControlRepoHolder
import app.home.ParentalControlSource
import app.home.SecureAccessLockGate
import app.home.UserPlanSource
import app.home.UserRepositoryHolder3
import app.log.Logger
import app.migration.MigrationState
import app.preferences.SharedPreferenceStore
import app.providers.SessionCapabilitiesProvider
import app.secureaccess.SecureAccessRepository
import app.tasks.AppRepository
import app.tasks.ChannelRepository
import app.tasks.ConfigRepository
import app.tasks.ParentalControlSettingsRepository
import app.tasks.ParentalSettingsStore
import app.tasks.UserRepository
import backend.StandInBackend
import bd.NowTimeProvider
import capabilities.FlavorStoreRequirementsProvider
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.android.data.model.Service
import com.milevo.android.data.persistance.db.InternalDatabase
import com.milevo.player.NPAWHelper
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler

import com.milevo.tvapp.playback.ParentalControlHandler
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.view.splash.MigrationHelper
import deadman.DeadManHandler
import ed.CdnHttpClient
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import main.UserExistsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providers.AnonymousAvailabilityHelper
import providers.SessionConfigProvider
import providers.SessionUserProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import xc.AccountApi
import xc.ConfigApi
import xc.MediaApi
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityViewModelTest {

    /**
     * setUp casts this application to the app's own Application class, so Robolectric must be
     * configured to create that class for these tests.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend and
     * request log; tearDown closes it.
     */
    private val backend = StandInBackend.start()
    /**
     * Simulated time: nothing scheduled on it runs until route calls advanceTimeBy.
     */
    private val timers = TestScheduler()
    /**
     * Main-thread queries are allowed because the tests block on repository calls from the
     * Robolectric test thread, which is the main looper thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val logger: Logger = SilentLogger
    private val deviceSpec = TestDeviceSpec()
    /**
     * io and computation run inline on the subscribing thread, so repository calls finish
     * synchronously. Only mainThread defers work, to the main looper, so view-model results show
     * up only when route idles that looper.
     */
    private val scheduler = object : scheduling.Scheduler {
        // Wraps a main-looper Handler as an Rx Scheduler; each task is posted and runs at the next
        // looper idle.
        private val main = Schedulers.from { command: Runnable -> android.os.Handler(Looper.getMainLooper()).post(command) }
        override fun mainThread(): Scheduler = main
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
    }
    /**
     * Both the API base URL and the CDN base URL point at the per-test backend, so every request
     * below lands in its request log.
     */
    private val endpoints = BackendEndpoints(backend.baseUrl(), backend.cdnBaseUrl())
    private val secureAccess = SecureAccessRepository(db.getPlanDao())
    /**
     * Every API interface created below comes from this one Retrofit instance, which is built with
     * the secure-access repository that signIn writes to.
     */
    private val http = TestBackendHttp(backend, secureAccess, deviceSpec, logger).http
    private val appConfiguration = AppConfiguration(Service.TVUp, "2.39.1", 239)
    private val mediaApi = http.create(MediaApi::class.java)
    /**
     * The channel repository shares mediaApi with the user repository, and the user repository is
     * given this same channel repository.
     */
    private val channels = ChannelRepository(mediaApi, db.getChannelDao())
    private val users = UserRepository(
        http.create(AccountApi::class.java), mediaApi, db.getUserDao(), channels, secureAccess, deviceSpec, appConfiguration
    )
    private val cdn = CdnHttpClient(endpoints.cdnBaseUrl, emptySet())
    /**
     * The synchronous call adapter makes each CDN call execute on the subscribing thread, which
     * with the trampoline schedulers keeps CDN fetches inline too.
     */
    private val cdnSync = Retrofit.Builder()
        .baseUrl(endpoints.cdnBaseUrl)
        .client(cdn.client())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
        .build()
        .create(CdnSync::class.java)
    /**
     * The general preference store and the parental settings store read and write the same
     * preferences file, so a key written by a test is seen by both.
     */
    private val sharedPreferences = context.getSharedPreferences("test", Context.MODE_PRIVATE)
    private val preferences = SharedPreferenceStore(sharedPreferences)
    private val parentalSettings = ParentalControlSettingsRepository(ParentalSettingsStore(sharedPreferences))
    private val capabilities = SessionCapabilitiesProvider()
    private val configProvider = SessionConfigProvider()
    /**
     * The view model receives this same instance, so a test can read the user the start-up applied
     * from it. configProvider is shared the same way.
     */
    private val userProvider = SessionUserProvider(CurrentUserProvider(users), scheduler)
    private val anonymousAvailability = AnonymousAvailabilityHelper(cdnSync, logger)
    /**
     * Only the interstitial test sets this. With it false, canShow refuses every placement.
     */
    private var interstitialAvailable = false
    /**
     * canShow is true only when the flag is set and the placement is App("startApp"). The other
     * members do nothing.
     */
    private val adManager = object : AdManager {
        override fun canShow(placement: AdManager.Placement) =
            interstitialAvailable && placement == AdManager.Placement.App("startApp")
        override fun registerLifecycle(owner: LifecycleOwner) = Unit
        override fun setStarted(started: Boolean) = Unit
        override fun requestAd(request: AdManager.Request) = Unit
    }
    /**
     * Any intent carrying a data URI counts as a deep link. parseDeeplink throws, so a test whose
     * routing tried to parse one would fail.
     */
    private val deeplinks = object : DeeplinkHandler {
        override fun attach(context: Context) = Unit
        override fun canHandle(intent: Intent) = intent.data != null
        override fun parseDeeplink(intent: Intent): DeeplinkHandler.DeeplinkResult = throw UnsupportedOperationException()
    }
    private val analytics = object : AnalyticsManager {
        override fun trackEvent(name: String, params: Map<String, String>) = Unit
        override fun trackScreen(className: String, screenName: String) = Unit
        override fun resetUser() = Unit
    }
    private val advertisingIds = object : AdvertisingIdProvider {
        // Counts subscriptions: fromAction runs its action once for each subscription, so fetched
        // equals the number of times start-up subscribed to the fetch.
        var fetched = 0
        override fun fetchAdvertisingId(): Completable = Completable.fromAction { fetched++ }
        override fun getAdvertisingInfo() = AdvertisingIdProvider.AdvertisingInfo("1", "session", "sessionid")
    }

    /**
     * Built at construction, before setUp, so it captures the shared repositories, stores and
     * providers above. Tests that call UserExistsHandler reuse it, and each call overwrites the
     * state LiveData.
     */
    private val viewModel = MainActivityViewModel(
        analytics,
        MigrationHelper(context, logger, preferences, users, secureAccess, parentalSettings),
        PlaybackManager(context, object : ParentalControlHandler {
            // Every parental access check is allowed at once.
            override fun checkAccess(source: com.milevo.android.data.model.MinimalSourceInfo) =
                io.reactivex.rxjava3.core.Single.just<ParentalControlHandler.Result>(ParentalControlHandler.Result.Allowed)
        }, logger),
        deeplinks,
        configProvider,
        DeadManHandler(scheduler, preferences, capabilities, logger),
        userProvider,
        anonymousAvailability,
        CurrentUserProvider(users),
        ConfigRepositoryHolder(ConfigRepository(http.create(ConfigApi::class.java), deviceSpec, appConfiguration)),
        UserRepositoryHolder3(users),
        AppStateSource(AppRepository(mediaApi, db.getSettingsDao())),
        GetChannelListOnceUseCase(users, channels),
        UserPlanSource(users),
        NPAWHelper(deviceSpec, object : platform.PlatformProvider {
            override fun platform() = "ANDROIDTV"
        }, Service.TVUp, logger),
        EventsDeps(users, cdn, db.getCacheDao(), NowTimeProvider(), preferences, logger),
        CheckLoginUseCase(db.getPlanDao(), users, preferences, NowTimeProvider(), Service.TVUp, logger),
        SecureAccessLockGate(db.getPlanDao()),
        capabilities,
        FlavorStoreRequirementsProvider(context),
        adManager,
        ParentalControlHolder(ParentalControlSource(parentalSettings), parentalSettings),
        ParentalControlRepoHolder(parentalSettings),
        preferences,
        advertisingIds,
        scheduler,
        logger
    )

    /**
     * Runs before each test: installs the Rx timer scheduler, marks the app as installed from its
     * store and installs WorkManager for the test application.
     */
    @Before
    fun setUp() {
        // From here on, Rx operators that default to the computation scheduler (timers, delays)
        // use the TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        // The store check passes by default. Only aBuildNotInstalledFromItsStoreDoesNotStart turns
        // it off.
        installedFromStore(true)
        com.milevo.tvapp.installTestWorkManager(context as com.milevo.tvapp.TVUpApplication, run = false)
    }

    @After
    fun tearDown() {
        // Restores Rx's default schedulers so the TestScheduler does not leak into other test
        // classes.
        RxJavaPlugins.reset()
        // Clears the WorkManager delegate that setUp installed.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        backend.close()
        db.close()
    }

    /**
     * Sets both the initiating and the installing package of this app. true names the Play Store
     * installer package; false names another package, which the store requirement check rejects.
     */
    private fun installedFromStore(fromStore: Boolean) {
        val installer = if (fromStore) "com.android.vending" else "com.example.sideload"
        shadowOf(context.packageManager).setInstallSourceInfo(context.packageName, installer, installer)
    }

    /**
     * Stores a secure-access record for the test user before routing. blockingAwait makes sure it
     * is saved before route starts. The token picks the backend's answer: the tests use
     * "token-ana-valid" for a working session and "token-nobody" for one whose user requests fail.
     */
    private fun signIn(token: String, refreshToken: String = "refresh-ana") =
        secureAccess.saveSecureAccess(
            SecureAccessEntity(token, "u-ana", "ana@example.org", refreshToken, "device-1", null)
        ).blockingAwait()

    /** Runs the start-up: the back-off timers are stepped one by one, results delivered on the main looper. */
    private fun route(intent: Intent = Intent(Intent.ACTION_MAIN)) {
        // Routing only starts work. Its results arrive later through the main looper and, for
        // retries, through the TestScheduler.
        viewModel.route(context, intent)
        // Bounds the wait at 20 simulated seconds. Each pass first delivers posted results and
        // stops as soon as a state or an error has been set.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.stateLiveData.value != null || viewModel.errorMessageLiveData.value != null) return
            // Fires any back-off delay due within the next second, so each retry runs at the
            // following pass.
            timers.advanceTimeBy(1, TimeUnit.SECONDS)
        }
        // A final idle delivers anything posted by the last time step when the loop ran all 20
        // passes.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Peeks rather than takes, so reading the state leaves the event unconsumed; null until a
     * state has been posted.
     */
    private fun state(): MigrationState? = viewModel.stateLiveData.value?.peekContent()

    @Test
    fun signedInStartLoadsTheSessionAndGoesHome() {
        signIn("token-ana-valid")

        route()

        // PendingState is what a signed-in start with working backend data ends in.
        assertEquals(MigrationState.PendingState, state())
        assertNull(viewModel.errorMessageLiveData.value)
        // the session was applied
        assertEquals("u-ana", userProvider.currentUser().id)
        // The value comes from the configuration the backend serves, applied to the shared config
        // provider.
        assertEquals("3", configProvider.getConfig().values["epgDays"])
        // a first start saves the default parental settings
        val saved = parentalSettings.getStoredSettings().blockingGet()!!
        // These are the defaults saved when no parental settings were stored: this pin, adult
        // rating and three time entries.
        assertEquals("1111", saved.pin)
        assertEquals(ParentalControlSettings.Age.ADULTOS, saved.ageRating)
        assertEquals(3, saved.times.size)
        // today's events were fetched from the CDN and the update noted
        assertTrue(backend.requests().any { it.startsWith("GET /cdn/media/carrier/car-norte/epg/") })
        // The -1 default would mean the timestamp was never written.
        assertTrue(preferences.getLong("last_today_events_update", -1L) > 0)
        // Start-up subscribed to the advertising id fetch exactly once.
        assertEquals(1, advertisingIds.fetched)
    }

    @Test
    fun todaysEventsUpdatedOnTheSameDayOfAnotherMonthAreFetchedAgain() {
        signIn("token-ana-valid")
        // The same day of the month, one month back. Calendar clamps a day the earlier month lacks
        // (the 31st becomes that month's last day), so on such days the stored day also differs.
        val monthAgo = java.util.Calendar.getInstance().apply { add(java.util.Calendar.MONTH, -1) }
        preferences.putLong("last_today_events_update", monthAgo.timeInMillis)

        route()

        assertTrue(backend.requests().any { it.startsWith("GET /cdn/media/carrier/car-norte/epg/") })
    }

    @Test
    fun startupDataIsTriedThreeTimesThenTheErrorIsShown() {
        signIn("token-nobody", refreshToken = "refresh-nobody")

        route()

        // After the last failure no state is posted, only an error.
        assertNull(state())
        assertTrue(viewModel.errorMessageLiveData.value != null)
        assertEquals(3, backend.requests().count { it == "GET /user" })
    }

    @Test
    fun aBuildNotInstalledFromItsStoreDoesNotStart() {
        signIn("token-ana-valid")
        // Called after setUp, so it overrides the store install source for this test only.
        installedFromStore(false)

        route()

        assertNull(state())
        assertTrue(
            viewModel.errorMessageLiveData.value!!.peekContent() is FlavorStoreRequirementsProvider.StoreRequirementsNotMet
        )
    }

    @Test
    fun storedParentalSettingsAreKept() {
        signIn("token-ana-valid")
        // Saved before routing, so the start-up finds settings and must keep this pin rather than
        // write the defaults.
        val own = ParentalControlSettings(true, "4321", ParentalControlSettings.Age.ADULTOS, false, emptyList())
        parentalSettings.save(own).blockingAwait()

        route()

        assertEquals(MigrationState.PendingState, state())
        assertEquals("4321", parentalSettings.getStoredSettings().blockingGet()!!.pin)
    }

    @Test
    fun legacyPreferencesTokenIsKeptWithItsUser() {
        // The legacy preferences hold only a token. The user id and name asserted below come from
        // the backend's answer for that token.
        context.getSharedPreferences(MigrationHelper.LEGACY_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(MigrationHelper.KEY_ACCESS_TOKEN, "token-ana-valid").commit()

        route()

        val access = secureAccess.getSecureAccess().blockingGet()!!
        assertEquals(listOf("token-ana-valid", "u-ana", "ana@example.org"), listOf(access.accessToken, access.userId, access.username))
        assertEquals(MigrationState.PendingState, state())
    }

    @Test
    fun legacyUsersDatabaseTokenIsMovedIntoSecureAccess() {
        // Creates a legacy users database at the path the migration looks in. The directory is
        // created first because a fresh Robolectric app may not have one.
        val legacy = context.getDatabasePath(MigrationHelper.USERS_DATABASE)
        legacy.parentFile!!.mkdirs()
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(legacy, null).use {
            it.execSQL("CREATE TABLE users (token TEXT, userId TEXT, username TEXT)")
            it.execSQL("INSERT INTO users VALUES (?, ?, ?)", arrayOf("token-ana-valid", "u-ana", "ana@example.org"))
            // Version 1 is written so the file is a complete legacy database for the migration to
            // read.
            it.version = 1
        }

        route()

        assertEquals("token-ana-valid", secureAccess.getSecureAccess().blockingGet()!!.accessToken)
        // The migration deletes the legacy database once its token is moved.
        assertFalse(legacy.exists())
        assertEquals(MigrationState.PendingState, state())
    }

    @Test
    fun anExistingUserGetsTheStartInterstitialUnlessOpenedFromALink() {
        // With an interstitial available, a plain MAIN start of an existing user ends in
        // SkippedState.
        interstitialAvailable = true
        UserExistsHandler(Intent(Intent.ACTION_MAIN), context, viewModel).invoke(true)
        assertEquals(MigrationState.SkippedState, state())

        // This intent has a data URI, so the deep-link handler's canHandle is true, and the same
        // existing user ends in PendingState instead.
        val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse("tvapp://com.milevo.tivify.app.tv.provider/vod/e1"))
        UserExistsHandler(deeplink, context, viewModel).invoke(true)
        assertEquals(MigrationState.PendingState, state())
    }

    @Test
    fun withoutAUserTheLanguageScreenDecidesBetweenSignInAndAnonymousUse() {
        // No user and no anonymous availability yet gives NoneState.
        UserExistsHandler(Intent(Intent.ACTION_MAIN), context, viewModel).invoke(false)
        assertEquals(MigrationState.NoneState, state())

        // Fetches anonymous availability from the backend through the CDN API. Once it is known,
        // the same call gives CompletedState.
        anonymousAvailability.checkAvailability().blockingAwait()
        UserExistsHandler(Intent(Intent.ACTION_MAIN), context, viewModel).invoke(false)
        assertEquals(MigrationState.CompletedState, state())

        // With a custom locale stored, the result changes again to PendingState.
        preferences.putString("custom_locale_iso", "es")
        UserExistsHandler(Intent(Intent.ACTION_MAIN), context, viewModel).invoke(false)
        assertEquals(MigrationState.PendingState, state())
    }
}
