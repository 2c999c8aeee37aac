/*
 * Runs the user, channel, config, app, EPG and recordings code against a local HTTP backend
 * through the app's HTTP client, with an in-memory Room database for what gets stored. Each test
 * first puts tokens into the secure-access store with signIn. It then makes blocking RxJava calls
 * and checks the returned models and what was persisted. The backend's request log and the
 * unauthorized and forbidden lists from TestBackendHttp let the tests check when a refresh happens
 * and when a session ends. The After method closes the backend and the database.
 */
package app.api

import androidx.room.Room
import app.epg.EpgFetchUseCase
import app.epg.EpgUrlBuilder
import app.home.AppStateSource
import app.preferences.PreferenceStore
import app.tasks.AppRepository
import bd.NowTimeProvider
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.milevo.android.data.model.EventEntity
import ed.CdnHttpClient
import okhttp3.Request
import vc.EpgUtils
import java.util.Calendar
import java.util.TimeZone
import app.secureaccess.SecureAccessRepository
import app.tasks.ChannelRepository
import app.tasks.ConfigRepository
import app.tasks.UserRepository
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.ForbiddenAccountState
import com.milevo.android.data.model.Service
import com.milevo.android.data.network.exception.ForbiddenAccountStateException
import com.milevo.android.data.persistance.db.InternalDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import xc.AccountApi
import xc.ConfigApi
import xc.MediaApi

/**
 * Robolectric provides the Application that backs the in-memory database, the shared preferences
 * and the EPG cache directory.
 */
@RunWith(RobolectricTestRunner::class)
class BackendRepositoriesTest {

    /**
     * JUnit 4 creates a new instance for each test method, so every test starts with a fresh
     * backend and an empty database.
     */
    private val backend = StandInBackend.start()
    /**
     * The DAO calls below block on the test thread, which Room refuses unless main-thread queries
     * are allowed.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    /**
     * Holds the access and refresh tokens that signIn writes and that the HTTP client reads for
     * each request.
     */
    private val secureAccess = SecureAccessRepository(db.getPlanDao())
    /**
     * This is a var so a test can lower the version after setup. deviceSpec reads it through the
     * lambda at each request.
     */
    private var appVersion = "2.39.1"
    private val deviceSpec = TestDeviceSpec { appVersion }
    /**
     * The user DAO is passed so that a refused refresh clears the stored user together with the
     * tokens.
     */
    private val backendHttp = TestBackendHttp(backend, secureAccess, deviceSpec, userDao = db.getUserDao())
    private val logger = backendHttp.logger
    private val endpoints = backendHttp.endpoints
    /**
     * unauthorized gets one entry for each call to the session's unauthorized handler, and
     * forbidden collects each error type reported.
     */
    private val unauthorized = backendHttp.unauthorized
    private val forbidden = backendHttp.forbidden
    private val http = backendHttp.http
    /**
     * A single MediaApi instance is shared by the channel, user and app repositories.
     */
    private val mediaApi = http.create(MediaApi::class.java)
    private val channels = ChannelRepository(mediaApi, db.getChannelDao())
    /**
     * AppConfiguration takes appVersion's value at construction, so a later change to appVersion
     * reaches only deviceSpec.
     */
    private val users = UserRepository(
        http.create(AccountApi::class.java), mediaApi, db.getUserDao(), channels, secureAccess, deviceSpec,
        AppConfiguration(Service.TVUp, appVersion, 239)
    )
    private val config = ConfigRepository(http.create(ConfigApi::class.java), deviceSpec,
        AppConfiguration(Service.TVUp, appVersion, 239))

    @After
    fun close() {
        backend.close()
        db.close()
    }

    /**
     * A null refreshToken models a session that has no refresh token. blockingAwait makes sure the
     * tokens are stored before the first request.
     */
    private fun signIn(token: String, refreshToken: String? = "refresh-ana") =
        secureAccess.saveSecureAccess(
            SecureAccessEntity(token, "u-ana", "ana@example.org", refreshToken, "device-1", null)
        ).blockingAwait()

    @Test
    fun startupLoadsUserChannelsPlansAndConfigOverHttp() {
        signIn("token-ana-valid")

        // The database is still empty here, so this user has to come from the backend. The call
        // after backend.close shows it is then read back locally.
        val user = users.getUser().blockingGet()
        assertEquals("u-ana", user.id)
        assertEquals("car-norte", user.carrier.id)
        assertEquals("Basico", user.plan.name)
        assertEquals(listOf("Deportes"), user.addons!!.map { it.name })
        assertTrue(user.plan.features.startOver)
        assertFalse(user.isAnonymous())
        assertEquals("car-norte", users.getCarrierId().blockingGet())

        // basic + sports: the free-only channel is left out
        assertEquals(listOf("noticias24", "cine-clasico", "deporte1"), users.userChannels().blockingGet().map { it.name })
        // The user has two plans, and only the second one is extended.
        assertEquals(listOf(false, true), users.getUserPlans().blockingGet().map { it.isExtended })
        assertEquals("3", config.getConfig().blockingGet().values["epgDays"])

        // the user and channels stay in the local database when the backend is gone
        backend.close()
        assertEquals("u-ana", users.getUser().blockingGet().id)
        // The channels are served from the database, because the backend has already been closed.
        assertEquals(3, channels.getChannels(user).blockingGet().size)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        signIn("token-ana-expired")

        // The first GET /user is rejected for the expired token. The client then refreshes the
        // token and repeats the request, as the request log below confirms.
        assertEquals("u-ana", users.fetchUser().blockingGet().id)

        val stored = secureAccess.getSecureAccess().blockingGet()!!
        assertNotEquals("token-ana-expired", stored.accessToken)
        assertEquals(listOf("GET /user", "POST /auth/refresh", "GET /user"), backend.requests())
        // The handler is not told anything, because the refresh succeeded.
        assertTrue(unauthorized.isEmpty())
        // the new token is used from then on
        users.addToWatchLater("ch-noticias24@2026-01-15T14:00").blockingAwait()
        assertTrue(users.isInWatchLater("ch-noticias24@2026-01-15T14:00").blockingGet())
        // None of the requests after the first three is a refresh, so the stored new token was
        // accepted.
        assertEquals(null, backend.requests().drop(3).firstOrNull { it.contains("refresh") })
    }

    @Test
    fun expiredTokenWithAnUnknownRefreshTokenEndsTheSession() {
        signIn("token-ana-expired", refreshToken = "refresh-nobody")

        // materialize turns the error into a notification, so blockingGet returns it instead of
        // throwing.
        val error = users.fetchUser().materialize().blockingGet().error!!

        // When the refresh token is refused, the original 401 reaches the caller, the handler is
        // told once and the stored tokens are removed.
        assertEquals(401, (error as HttpException).code())
        assertEquals(1, unauthorized.size)
        assertNull(secureAccess.getSecureAccess().blockingGet())
    }

    @Test
    fun expiredTokenWithoutARefreshTokenEndsTheSessionWithoutAsking() {
        signIn("token-ana-valid")
        // Fetching the user first stores it, so that the emptiness check below shows the user was
        // deleted.
        users.getUser().blockingGet()
        signIn("token-ana-expired", refreshToken = null)

        assertEquals(401, (users.fetchUser().materialize().blockingGet().error as HttpException).code())
        assertEquals(1, unauthorized.size)
        assertNull(secureAccess.getSecureAccess().blockingGet())
        assertTrue(db.getUserDao().getUser().isEmpty.blockingGet())
        // Without a refresh token, the session ends without any refresh request being made.
        assertFalse(backend.requests().any { it.contains("refresh") })
    }

    @Test
    fun refusedTokenGivesForbiddenAccountState() {
        signIn("token-ana-blocked-device")

        val error = users.fetchUser().materialize().blockingGet().error!!

        // This token is refused with an account state instead of a 401. The state reaches the
        // caller as an exception and also goes to the forbidden handler, and no refresh is
        // attempted.
        assertEquals(ForbiddenAccountState.ErrorType.RootedDevice, (error as ForbiddenAccountStateException).error)
        assertEquals(listOf(ForbiddenAccountState.ErrorType.RootedDevice), forbidden)
        assertFalse(backend.requests().contains("POST /auth/refresh"))
    }

    @Test
    fun checkLoginOfAnOldVersionNeedsAnUpdate() {
        signIn("token-ana-valid")
        // Only the version sent by deviceSpec changes; the repositories' AppConfiguration still
        // holds the value it got at construction.
        appVersion = "2.20.0"

        val error = users.checkLogin().materialize().blockingGet().error!!

        assertEquals(ForbiddenAccountState.ErrorType.AppNeedsRequiredUpdate, (error as ForbiddenAccountStateException).error)
    }

    @Test
    fun appStateFetchStoresTheCatalogueAndItsFeaturedApps() {
        signIn("token-ana-valid")
        val apps = AppRepository(mediaApi, db.getSettingsDao())

        AppStateSource(apps).getAppState().blockingAwait()

        // The stored apps are sorted before comparing, because their storage order is not part of
        // what is checked.
        assertEquals(listOf("app-films", "app-radio", "app-tube"), db.getSettingsDao().getApps().blockingGet().map { it.appId }.sorted())
        // Featured apps are compared in the order the repository returns them.
        assertEquals(listOf("app-tube", "app-radio"), apps.getFeaturedApps().blockingGet().map { it.appId })
    }

    @Test
    fun todaysEpgFileOfTheCarrierComesFromTheCdnThenFromTheCache() {
        signIn("token-ana-valid")
        // clear() zeroes every field first, so the calendar holds only the values set here, with
        // zero seconds and milliseconds.
        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(2026, Calendar.JANUARY, 15, 10, 30) }
        val clock = object : NowTimeProvider() {
            // Each call returns a clone, so a caller that changes the returned Calendar cannot
            // shift the clock.
            override fun now(): Calendar = today.clone() as Calendar
        }
        val cdn = CdnHttpClient(endpoints.cdnBaseUrl, emptySet(), java.io.File(RuntimeEnvironment.getApplication().cacheDir, "epg"))
        // unused() fills the collaborators that building the URL must not touch; any call to them
        // throws with the method's name.
        val useCase = EpgFetchUseCase(users, cdn, unused(), clock, unused<PreferenceStore>(), logger)

        // EpgUrlBuilder maps the carrier id to the CDN path of the clock's day. As the expected
        // URL shows, the month and day are not zero-padded.
        val url = users.getCarrierId().map(EpgUrlBuilder(useCase)).blockingGet() as String
        assertEquals(endpoints.cdnBaseUrl + "media/carrier/car-norte/epg/2026/1/15.json", url)

        val first = cdn.client().newCall(Request.Builder().url(url).get().build()).execute()
        // The first request goes to the network, so the response is not marked as cached.
        assertFalse(EpgUtils.isCached(first))
        val events: List<EventEntity> = GsonBuilder().create().fromJson(
            first.body!!.charStream(), object : TypeToken<List<EventEntity>>() {}.type
        )
        assertEquals(15, events.size)
        assertEquals("Noticias de la noche", events[0].title)
        assertEquals("ch-noticias24", events[0].channelId)
        assertEquals(1768435200000L, events[0].startDate!!.time)

        val second = cdn.client().newCall(Request.Builder().url(url).get().build()).execute()
        // The identical second request is answered from the cache directory that was given to
        // CdnHttpClient.
        assertTrue(EpgUtils.isCached(second))
        // The second body is never read, so the response is closed directly.
        second.close()
    }

    @Test
    fun recordingGroupsAreTitledByTheirKind() {
        // The second collaborator is an unused() proxy, because grouping does not call it. Strings
        // come from the Application's resources.
        val grouper = app.home.RecordingsGrouper(
            users, unused(), channels, providers.ContextStringProvider(RuntimeEnvironment.getApplication(), app.preferences.SharedPreferenceStore(RuntimeEnvironment.getApplication().getSharedPreferences("strings", 0))), logger
        )
        val pending = com.milevo.android.data.model.LastShows(
            3, 0, com.milevo.android.data.model.GroupBySpec("PendingRecord", "PendingRecord", "", null), emptyList()
        )
        val genre = com.milevo.android.data.model.LastShows(
            1, 0, com.milevo.android.data.model.GroupBySpec("g1", "Drama", "", null), emptyList()
        )
        // The icon field carries the group's title. The pending group gets its own title, a genre
        // group gets a prefix when the flag is false, and the bare name when it is true.
        assertEquals("Pending recordings", grouper.groupShows(pending, false).groupBySpec.icon)
        assertEquals("Recordings: Drama", grouper.groupShows(genre, false).groupBySpec.icon)
        assertEquals("Drama", grouper.groupShows(genre, true).groupBySpec.icon)
    }

    /**
     * Builds a JDK dynamic proxy whose every method throws. It works only for interface types, and
     * reified is needed to read T's class at runtime.
     */
    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T
}
