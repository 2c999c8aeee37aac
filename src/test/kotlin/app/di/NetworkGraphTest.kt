/*
 * Assembles a UserRepository and a ChannelRepository by hand from factory providers and drives
 * them over HTTP against a StandInBackend. Before each test the backend's base and CDN addresses
 * are saved as the BackendEndpoints and the Room database is emptied, so no user or channels
 * stored by an earlier test remain; after each test the backend is closed. Each test calls signIn
 * first, so a token and user id are stored before any repository makes a request. Single results
 * are awaited on the io scheduler, which keeps database work off the thread that runs the test.
 */
package app.di

import app.api.TestDeviceSpec
import app.viewmodel.SilentLogger
import ad.CdnSync
import app.api.BackendEndpoints
import app.factory.PlatformHeaderInterceptor
import app.factory.UserAgentInterceptor
import app.log.Logger
import app.secureaccess.SecureAccessRepository
import app.tasks.ChannelRepository
import app.tasks.UserRepository
import app.tasks.f3_2
import app.tasks.z2_2
import auth.RefreshTokenController
import auth.request.AccessTokenRequestBuilder
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.ForbiddenAccountState
import com.milevo.android.data.model.Service
import com.milevo.android.data.persistance.db.InternalDatabase
import di.ForbiddenResponseHandler
import ed.CdnHttpClient
import ed.HttpClient
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.InstanceProvider
import session.UnauthorizedHandler
import javax.inject.Provider

/**
 * The network and storage part of the object graph, built through its own factories against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkGraphTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own backend and
     * its own recorded request list.
     */
    private val backend = StandInBackend.start()
    private val context = RuntimeEnvironment.getApplication()
    private val contextProvider = InstanceProvider(context as android.content.Context)
    private val dataModule = cd.g_2()
    private val logger: Logger = SilentLogger
    private val deviceSpec = TestDeviceSpec()
    /**
     * One SecureAccessRepository serves the whole test: the entity that signIn saves through it is
     * the one handed to the access-token request builder and to the user repository factory.
     */
    private val secureAccess = SecureAccessRepository(cd.i_2(dataModule, contextProvider, 4).get() as id.SecureAccessDao)

    /**
     * Wraps any value, null included, as a Provider<Any?> so it fits the untyped provider
     * parameters of the factories; null fills the inputs these tests leave out.
     */
    private fun <T> of(value: T?): Provider<Any?> = InstanceProvider<Any?>(value)

    @Before
    fun pointAtTheStandInBackend() {
        // Saved in @Before, which runs before the test body, so the endpoints are in place before
        // any HTTP client is built.
        BackendEndpoints.save(al.b_2().sharedPreferences(context), BackendEndpoints(backend.baseUrl(), backend.cdnBaseUrl()))
        // Room's clearAllTables must not run on the main thread, so it runs on the io scheduler
        // and the test blocks until it has finished.
        Completable.fromAction { InternalDatabase.provider.getInstance(context).clearAllTables() }
            .subscribeOn(Schedulers.io()).blockingAwait()
    }

    @After
    fun close() {
        backend.close()
    }

    /**
     * Builds the access-token request builder, an HTTP client carrying the platform and user-agent
     * interceptors, and a main API from it, then passes them to the factory whose product is cast
     * to UserRepository; the cast throws if get returns anything else.
     */
    private fun userRepository(): UserRepository {
        val accessToken = AccessTokenRequestBuilder(
            logger, secureAccess,
            e(al.b_2(), contextProvider, 1).get() as UnauthorizedHandler,
            f3_2(of(logger), of(deviceSpec), of(secureAccess), of(InternalDatabase.provider.getInstance(context).getUserDao()), 1).get() as RefreshTokenController,
            object : ForbiddenResponseHandler {
                // Forbidden responses are ignored, so a 403 from the backend causes no
                // account-state handling in these tests.
                override fun onForbidden(error: ForbiddenAccountState.ErrorType) = Unit
            },
        )
        val interceptors = cd.f_2(cd.e(), of(PlatformHeaderInterceptor(deviceSpec)), of(UserAgentInterceptor(deviceSpec)), 1)
        val gson = cd.f_2(cd.e(), b_2.a, of(logger), 0)
        val http = ed.b_2(contextProvider, of(null), of(accessToken), interceptors, gson, of(logger), 0).get() as HttpClient
        val mainApi = cd.b_2(cd.a_2(), of(http), 1)
        return z2_2(
            mainApi, cd.h_2(dataModule, contextProvider, 5), cd.i_2(dataModule, contextProvider, 3), of(null),
            of(null), of(deviceSpec), of(null), of(AppConfiguration(Service.TVUp, "2.39.1", 239)), of(secureAccess),
            b_2.a, of(null), of(logger), 1,
        ).get() as UserRepository
    }

    /**
     * The saved entity carries the token "token-ana-valid" and the user id "u-ana"; the first test
     * expects that id back from getUser.
     */
    private fun signIn() = secureAccess.saveSecureAccess(
        SecureAccessEntity("token-ana-valid", "u-ana", "ana@example.org", "refresh-ana", "device-1", null)
    ).subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * Subscribes on io and blocks for the value; an error is rethrown by blockingGet and fails the
     * test.
     */
    private fun <T : Any> Single<T>.await(): T = subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun theGraphsUserRepositoryLoadsTheSignedInUserAndChannelsOverHttp() {
        signIn()
        val users = userRepository()

        val user = users.getUser().await()

        assertEquals("u-ana", user.id)
        // The expected names are compared as a list, so both their order and their count must
        // match the backend's answer.
        assertEquals(listOf("noticias24", "cine-clasico", "deporte1"), users.userChannels().await().map { it.name })
        // No recorded request starts with "GET /cdn/", so the user and the channel list both come
        // through the main API, not the CDN.
        assertTrue(backend.requests().all { !it.startsWith("GET /cdn/") })
    }

    @Test
    fun theGraphsChannelRepositoryReadsTheCarriersChannelsFromTheCdnThenFromTheStore() {
        signIn()
        val user = userRepository().getUser().await()
        val cdnClient = CdnHttpClient(backend.cdnBaseUrl(), emptySet())
        // The CDN client points at the backend's CDN base address with an empty set; the factory's
        // product is cast to CdnSync and passed to the channel repository factory.
        val cdnSync = cd.d_2(cd.c_2(), of(cdnClient), 0).get() as CdnSync
        val channels = ed.b_2(
            of(cdnSync), cd.i_2(dataModule, contextProvider, 1), of(null), of(null), of(null), of(logger), 1,
        ).get() as ChannelRepository

        val fromCdn = channels.getChannels(user).await().map { it.id }

        // The first read fetches the channel file of carrier car-norte from the CDN.
        assertTrue(backend.requests().contains("GET /cdn/media/channels/car-norte.json"))
        assertTrue(fromCdn.isNotEmpty())
        // With the backend closed, no request can succeed, so the second read can only come from
        // the store; equal id lists show the first read stored the same channels in the same
        // order.
        backend.close()
        assertEquals(fromCdn, channels.getChannels(user).await().map { it.id })
    }

    @Test
    fun theGraphsChannelRepositoryFailsWhenTheCdnIsDownAndNothingIsStored() {
        signIn()
        val user = userRepository().getUser().await()
        val cdnSync = cd.d_2(cd.c_2(), of(CdnHttpClient(backend.cdnBaseUrl(), emptySet())), 0).get() as CdnSync
        val channels = ed.b_2(
            of(cdnSync), cd.i_2(dataModule, contextProvider, 1), of(null), of(null), of(null), of(logger), 1,
        ).get() as ChannelRepository
        // The backend is closed before any read, and @Before emptied the tables, so neither the
        // CDN nor the store has channels.
        backend.close()

        // materialize turns the outcome into a Notification, so blockingGet does not throw; error
        // is non-null only when the Single failed.
        val error = channels.getChannels(user).subscribeOn(Schedulers.io()).materialize().blockingGet().error

        assertTrue(error != null)
    }
}
