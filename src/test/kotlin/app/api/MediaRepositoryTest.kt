package app.api

import androidx.room.Room
import app.factory.PlatformHeaderInterceptor
import app.factory.UserAgentInterceptor
import app.log.Logger
import app.secureaccess.SecureAccessRepository
import app.tasks.MediaInfoRepository
import app.tasks.MediaRepository
import auth.DefaultRefreshTokenController
import auth.request.AccessTokenRequestBuilder
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.ForbiddenAccountState
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.persistance.db.InternalDatabase
import device.DeviceSpecProvider
import di.ForbiddenResponseHandler
import ed.HttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.UnauthorizedHandler
import xc.MediaApi

@RunWith(RobolectricTestRunner::class)
class MediaRepositoryTest {

    private val backend = StandInBackend.start()
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val secureAccess = SecureAccessRepository(db.getPlanDao())
    private val logger = object : Logger {
        override fun log(tag: String, message: String, level: Logger.LogLevel) = Unit
        override fun logEvent(property: Logger.UserProperty) = Unit
        override fun logError(throwable: Throwable) = Unit
    }
    private val deviceSpec = object : DeviceSpecProvider {
        override val platform = DeviceSpecProvider.Platform("ANDROIDTV")
        override val userAgent = "TestAgent/1.0"
        override fun spec() = DeviceSpecProvider.Spec("app-id", "2.39.1")
        override fun getLanguage2() = "en"
        override fun getDeviceInfo() = DeviceSpecProvider.DeviceInfo("device-1", "ANDROIDTV", "en")
        override fun getAppUserAgent() = userAgent
        override fun getHttpAgent() = userAgent
    }
    private val http = HttpClient(
        BackendEndpoints(backend.baseUrl(), backend.cdnBaseUrl()).apiBaseUrl,
        setOf(PlatformHeaderInterceptor(deviceSpec), UserAgentInterceptor(deviceSpec)),
        AccessTokenRequestBuilder(
            logger, secureAccess,
            object : UnauthorizedHandler {
                override fun onUnauthorized() = Unit
            },
            DefaultRefreshTokenController(logger, deviceSpec, secureAccess),
            object : ForbiddenResponseHandler {
                override fun onForbidden(error: ForbiddenAccountState.ErrorType) = Unit
            }
        )
    )
    private val api = http.create(MediaApi::class.java)
    private val media = MediaRepository(api, MediaInfoRepository(api), db.getWatchLaterDao(), db.getCacheDao(), logger)

    @After
    fun close() {
        backend.close()
        db.close()
    }

    private fun signIn() = secureAccess.saveSecureAccess(
        SecureAccessEntity("token-ana-valid", "u-ana", "ana@example.org", "refresh-ana", "device-1", null)
    ).blockingAwait()

    @Test
    fun watchLaterAddedAndRemovedComesBackAndIsStored() {
        signIn()
        val id = "ch-noticias24@2026-01-15T14:00"

        media.addToWatchLater(id).blockingAwait()

        assertTrue(media.isInWatchLater(id).blockingGet())
        assertEquals(listOf("Telediario 1"), media.getWatchLater().blockingGet().map { it.show.title })
        assertEquals(listOf(id), db.getWatchLaterDao().getAll().blockingGet().map { it.id })

        media.removeFromWatchLater(id).blockingAwait()

        assertFalse(media.isInWatchLater(id).blockingGet())
        assertTrue(media.getWatchLater().blockingGet().isEmpty())
        assertTrue(db.getWatchLaterDao().getAll().blockingGet().isEmpty())
    }

    @Test
    fun addingAnUnknownEventFails() {
        signIn()

        val error = media.addToWatchLater("ch-noticias24@2026-01-15T14:30").materialize<Unit>().blockingGet().error

        assertTrue(error != null)
        assertTrue(db.getWatchLaterDao().getAll().blockingGet().isEmpty())
    }

    @Test
    fun slidersOfTheCarrierAndSectionAreMappedToModels() {
        signIn()

        val main = media.getMainSliders("2.39.1").blockingGet()
        assertEquals(listOf("sl-norte-2", "sl-norte-1"), main.map { it.id })
        assertEquals("Noticias 24", main[0].title)
        assertEquals("Gran estreno", main[1].event!!.title)
        assertEquals(-1, main[1].event!!.chapterNumber)
        assertEquals(listOf("sl-norte-3"), media.getPromoSliders("2.39.1").blockingGet().map { it.id })
        assertEquals(listOf("sl-sur-1"), media.getSliders("car-sur").blockingGet().map { it.id })

        // welcome sliders: of the platform, in order, without the nsfw one unless accepted
        assertEquals(listOf("ws-2", "ws-1"), media.getWelcomeSliders("ANDROIDTV", "", false).blockingGet().map { it.id })
        assertEquals(listOf("ws-2", "ws-1", "ws-4"), media.getWelcomeSliders("ANDROIDTV", "", true).blockingGet().map { it.id })
    }

    @Test
    fun addonDetailAndLastShowsComeWithTheirEvents() {
        signIn()

        val addon = media.getAddonDetail("addon-futbol").blockingGet()
        assertEquals("Futbol total", addon.title)
        assertEquals("ch-deporte1", addon.event.channelId)
        assertEquals("ch-deporte1", media.getGuestAddonDetail("addon-futbol").blockingGet().event.channelId)

        val lastShows = media.getLastShowsByGroup("es", GroupBy.Category).blockingGet()
        // a group a category, the category of the media info when there is one, with ended shows only
        assertEquals("cat-informativos", lastShows.single { it.title == "Informativos" }.groupBySpec.id)
        assertEquals("", lastShows.single { it.title == "Magazine" }.groupBySpec.id)
        lastShows.forEach { group ->
            assertTrue(group.events.all { it.endDate!!.time < System.currentTimeMillis() })
        }
        assertTrue(media.getLastShowsPaged("es", 1, GroupBy.Category).blockingGet().isEmpty())
    }
}
