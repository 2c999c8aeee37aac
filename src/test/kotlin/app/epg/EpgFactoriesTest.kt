/*
 * Builds app objects through RepositoryFactory, ServiceFactory and BindingFactory, and builds
 * LastShowsLoader directly, over an in-memory Room database and a StandInBackend started for each
 * test. UserRepository and ChannelRepository share one HTTP stack from TestBackendHttp and the
 * same database. A trampoline Scheduler runs the view-model work on the calling thread, so results
 * can be read right after the main looper is idled. Each test saves a signed-in token first, since
 * the repositories and the DRM headers read the stored access. Two tests replace the media API
 * with a dynamic proxy that fails chosen calls.
 */
package app.epg

import app.api.TestBackendHttp
import app.api.TestDeviceSpec
import app.viewmodel.SilentLogger
import androidx.room.Room
import app.api.BackendEndpoints
import app.drm.DrmHelper
import app.home.StreamUrlResolver
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import app.secureaccess.SecureAccessRepository
import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.MediaInfoRepository
import app.tasks.MediaRepository
import app.tasks.UserRepository
import access.AccessPolicy
import access.policy.DefaultAccessPolicy
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Config
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.Service
import com.milevo.android.data.model.Slider
import com.milevo.android.data.model.WidevineConfig
import com.milevo.android.data.model.emptyEvent
import com.milevo.android.data.persistance.db.InternalDatabase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import morecontent.MoreContentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import providers.ConfigProvider
import providers.RefererProvider
import providers.UserProvider
import scheduling.Scheduler
import xc.AccountApi
import java.io.IOException
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class EpgFactoriesTest {

    private val backend = StandInBackend.start()
    /**
     * Main-thread queries are allowed because signIn and the repository calls block on the thread
     * that runs the test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val secureAccess = SecureAccessRepository(db.getPlanDao())
    private val logger: Logger = SilentLogger
    private val deviceSpec = TestDeviceSpec()
    /**
     * One HTTP stack serves both the media and account APIs, so every request carries the same
     * stored token and device.
     */
    private val http = TestBackendHttp(backend, secureAccess, deviceSpec, logger).http
    private val backendMedia = http.create(xc.MediaApi::class.java)
    private val channels = ChannelRepository(backendMedia, db.getChannelDao())
    private val users = UserRepository(
        http.create(AccountApi::class.java), backendMedia, db.getUserDao(), channels, secureAccess, deviceSpec,
        AppConfiguration(Service.TVUp, "2.39.1", 239)
    )
    /**
     * Trampoline schedulers run each piece of work at once on the subscribing thread, so nothing
     * is left on a background pool when assertions run.
     */
    private val scheduler = object : Scheduler {
        override fun mainThread() = Schedulers.trampoline()
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    /**
     * Closes both the backend and the in-memory database, so neither outlives the test instance.
     */
    @After
    fun close() {
        backend.close()
        db.close()
    }

    /**
     * Wraps a fixed value as an untyped javax.inject Provider, so it matches the factories'
     * parameters.
     */
    private fun <T : Any> provider(value: T) = javax.inject.Provider<Any> { value }

    private fun signIn() = secureAccess.saveSecureAccess(
        SecureAccessEntity("token-ana-valid", "u-ana", "ana@example.org", "refresh-ana", "device-1", null)
    ).blockingAwait()

    @Test
    fun loggedDrmHelperSignsLicenseRequestsWithTheStoredTokenAndTheDevice() {
        signIn()
        // currentUser asks UserRepository for the user on each call; update does nothing.
        val userProvider = object : UserProvider() {
            override fun update(user: com.milevo.android.data.model.User) = Unit
            override fun currentUser() = users.getUser().blockingGet()
        }
        val configProvider = object : ConfigProvider() {
            override fun update(config: com.milevo.android.data.model.Config) = Unit
            override fun getConfig() =
                Config(null, null, WidevineConfig("https://license.example.org/ch/", "https://license.example.org/vod/", null, null), emptyMap())
        }
        // Factory index 5 is cast to DrmHelper; the cast throws if get returns any other type.
        val drm = RepositoryFactory(provider(userProvider), provider(configProvider), provider(deviceSpec), 5).get() as DrmHelper

        // The token header holds the stored token and the device header holds the device id of the
        // saved entity.
        assertEquals("token-ana-valid", drm.getHeaders()["x-access-token"])
        assertEquals("device-1", drm.getHeaders()["x-tvup-device"])
        // The event is the first user channel's empty event with only its id replaced, so the id
        // is the only event value the assertions depend on.
        val event = users.userChannels().blockingGet().first().emptyEvent().copy(id = "ev-9")
        assertEquals("https://license.example.org/vod/ev-9", drm.getEventLicenseUrl(event))
        assertEquals("ev-9", drm.getEventHeaders(event)["x-tvup-event"])
    }

    @Test
    fun streamOfAChannelIsRequestedAndACapabilityOutsideThePlansIsRefused() {
        signIn()
        // Loads the user's channels through UserRepository before the resolver runs; the resolver
        // is given the same ChannelRepository.
        users.userChannels().blockingGet()
        // The policy is always DefaultAccessPolicy; update is ignored, so nothing in the test can
        // change it.
        val capabilities = object : UserCapabilitiesControllerProvider {
            override fun update(policy: access.AccessPolicy) = Unit
            override fun get(): AccessPolicy = DefaultAccessPolicy
        }
        val referer = object : RefererProvider {
            override fun getReferer() = "launcher"
        }
        val resolver = ServiceFactory(provider(users), provider(channels), provider(capabilities), provider(referer), 1).get() as StreamUrlResolver

        // a channel of the user's plans, with no capability, goes through the channel's stream
        resolver.resolve(channelId = "ch-noticias24").blockingAwait()
        // recording is a feature of the sports plan; casting is a feature of no plan
        resolver.resolve(eventId = "ch-deporte1@2026-01-15T18:00", capability = StreamUrlResolver.Capability.Record).blockingAwait()
        // A refused capability makes the Completable fail; blockingAwait rethrows that error and
        // runCatching keeps it as the exception checked below.
        val refused = runCatching {
            resolver.resolve(eventId = "ch-deporte1@2026-01-15T18:00", capability = StreamUrlResolver.Capability.Chromecast).blockingAwait()
        }.exceptionOrNull()
        assertNotNull(refused)
    }

    /**
     * The proxy answers only the slider and paginated-row calls; any other method throws
     * UnsupportedOperationException with its name, so a view model that calls another endpoint
     * fails the test.
     */
    private fun media(sliders: Single<List<Slider>>, rows: Single<List<PaginatedEventsRow>>): MediaApi =
        Proxy.newProxyInstance(MediaApi::class.java.classLoader, arrayOf(MediaApi::class.java)) { _, method, _ ->
            when (method.name) {
                "getSectionSliders" -> sliders
                "getPaginatedEventsRows", "getPaginatedEventsRowsAll" -> rows
                else -> throw UnsupportedOperationException(method.name)
            }
        } as MediaApi

    /**
     * Index 3 of BindingFactory is cast to MoreContentViewModel, built on the given media API and
     * the trampoline scheduler.
     */
    private fun moreContent(media: MediaApi) = BindingFactory(
        provider(GetMoreContentSlidersUseCase(users, media)), provider(UserMediaDeps(users, media)),
        provider(scheduler), provider(logger), 3
    ).get() as MoreContentViewModel

    @Test
    fun moreContentWithoutSlidersStillShowsTheRowsButARowFailureShowsTheError() {
        signIn()
        val withoutSliders = moreContent(media(Single.error(IOException("no sliders")), Single.just(emptyList())))
        withoutSliders.loadMoreContent()
        // Runs the work posted to the main looper, so the LiveData values are set before they are
        // read.
        ShadowLooper.idleMainLooper()
        // peekContent reads the event's content without marking it handled.
        val section = withoutSliders.sections.value!!.peekContent()
        assertTrue(section.sliders.isEmpty())
        // A slider failure still yields a section with no sliders and sets no error event.
        assertNull(withoutSliders.errorEvents.value)

        val withoutRows = moreContent(media(Single.just(emptyList()), Single.error(IOException("no rows"))))
        withoutRows.loadMoreContent()
        ShadowLooper.idleMainLooper()
        // A row failure leaves sections unset and passes the IOException's message, "no rows", to
        // the error event.
        assertNull(withoutRows.sections.value)
        assertEquals("no rows", withoutRows.errorEvents.value!!.peekContent().message)
    }
    @Test
    fun lastShowsOfASectionKeepTheUsersChannelsAndDropTheEventsThePlanRefuses() {
        signIn()
        val mediaInfo = MediaInfoRepository(backendMedia)
        val media = MediaRepository(backendMedia, mediaInfo, db.getWatchLaterDao(), db.getCacheDao(), logger)
        // The policy reads this variable on each call, so assigning a new set between loads
        // changes what is filtered without rebuilding the loader.
        var refused = emptySet<String?>()
        val capabilities = object : UserCapabilitiesControllerProvider {
            override fun update(policy: access.AccessPolicy) = Unit
            // Delegates every policy method to DefaultAccessPolicy except isEventAllowed, which
            // refuses only the ids in refused.
            override fun get(): AccessPolicy = object : AccessPolicy by DefaultAccessPolicy {
                override fun isEventAllowed(event: Event) = event.id !in refused
            }
        }
        val loader = LastShowsLoader(media, mediaInfo, users, channels, capabilities)

        val cine = loader.loadLastShows(MediaCategory.Names.Cine).blockingGet().flatMap { it.events }
        assertTrue(cine.isNotEmpty())
        // Every event of the Cine section comes from channel ch-cine-clasico.
        assertTrue(cine.all { it.channelId == "ch-cine-clasico" })

        refused = setOf(cine.first().id)
        val allowed = loader.loadLastShows(MediaCategory.Names.Cine).blockingGet().flatMap { it.events }
        // Compared as sets, so order and repeats are ignored; refusing the first event's id
        // removes exactly that event from the result.
        assertEquals(cine.drop(1).map { it.id }.toSet(), allowed.map { it.id }.toSet())
    }
}
