/*
 * Checks MediaRepository's watch-later, slider, addon, last-shows and content-row calls against
 * the local backend, with watch-later entries also checked in an in-memory Room table. Each test
 * signs in with a valid token before calling the repository through blocking RxJava calls.
 * Failures that a test expects are read through materialize instead of being thrown.
 */
package app.api

import app.viewmodel.SilentLogger
import androidx.room.Room
import app.log.Logger
import app.secureaccess.SecureAccessRepository
import app.tasks.MediaInfoRepository
import app.tasks.MediaRepository
import backend.StandInBackend
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.persistance.db.InternalDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xc.MediaApi

/**
 * Each test instance gets its own backend and database, and both are closed after the test.
 */
@RunWith(RobolectricTestRunner::class)
class MediaRepositoryTest {

    private val backend = StandInBackend.start()
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val secureAccess = SecureAccessRepository(db.getPlanDao())
    private val logger: Logger = SilentLogger
    private val deviceSpec = TestDeviceSpec()
    /**
     * Only the client is kept; the handler lists of TestBackendHttp are not checked here.
     */
    private val http = TestBackendHttp(backend, secureAccess, deviceSpec, logger).http
    private val api = http.create(MediaApi::class.java)
    /**
     * MediaInfoRepository shares the same API instance as the repository.
     */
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
        // The id joins a channel id and a start time with '@'.
        val id = "ch-noticias24@2026-01-15T14:00"

        media.addToWatchLater(id).blockingAwait()

        // A successful add shows up in three places: the membership check, the list with its show,
        // and the DAO table.
        assertTrue(media.isInWatchLater(id).blockingGet())
        assertEquals(listOf("Telediario 1"), media.getWatchLater().blockingGet().map { it.show.title })
        assertEquals(listOf(id), db.getWatchLaterDao().getAll().blockingGet().map { it.id })

        media.removeFromWatchLater(id).blockingAwait()

        // Removing the entry clears all three places again.
        assertFalse(media.isInWatchLater(id).blockingGet())
        assertTrue(media.getWatchLater().blockingGet().isEmpty())
        assertTrue(db.getWatchLaterDao().getAll().blockingGet().isEmpty())
    }

    @Test
    fun addingAnUnknownEventFails() {
        signIn()

        // The channel is known but the time differs, so the backend has no such event. materialize
        // needs an explicit type because the source is a Completable.
        val error = media.addToWatchLater("ch-noticias24@2026-01-15T14:30").materialize<Unit>().blockingGet().error

        assertTrue(error != null)
        // A failed add leaves nothing in the table.
        assertTrue(db.getWatchLaterDao().getAll().blockingGet().isEmpty())
    }

    @Test
    fun slidersOfTheCarrierAndSectionAreMappedToModels() {
        signIn()

        // The main sliders are checked in their returned order, which differs from their id
        // numbering.
        val main = media.getMainSliders("2.39.1").blockingGet()
        assertEquals(listOf("sl-norte-2", "sl-norte-1"), main.map { it.id })
        assertEquals("Noticias 24", main[0].title)
        assertEquals("Gran estreno", main[1].event!!.title)
        assertEquals(-1, main[1].event!!.chapterNumber)
        assertEquals(listOf("sl-norte-3"), media.getPromoSliders("2.39.1").blockingGet().map { it.id })
        // An explicit carrier id returns that carrier's sliders, not those of the signed-in user's
        // carrier.
        assertEquals(listOf("sl-sur-1"), media.getSliders("car-sur").blockingGet().map { it.id })

        // welcome sliders (profile, platform, anonymous): of the platform, in order, the nsfw one only signed in
        assertEquals(listOf("ws-2", "ws-1"), media.getWelcomeSliders("p-ana", "ANDROIDTV", true).blockingGet().map { it.id })
        assertEquals(listOf("ws-2", "ws-1", "ws-4"), media.getWelcomeSliders("p-ana", "ANDROIDTV", false).blockingGet().map { it.id })
    }

    @Test
    fun addonDetailAndLastShowsComeWithTheirEvents() {
        signIn()

        val addon = media.getAddonDetail("addon-futbol").blockingGet()
        assertEquals("Futbol total", addon.title)
        assertEquals("ch-deporte1", addon.event.channelId)
        // The guest call gives the same event as the signed-in call.
        assertEquals("ch-deporte1", media.getGuestAddonDetail("addon-futbol").blockingGet().event.channelId)

        val lastShows = media.getLastShowsByGroup("es", GroupBy.Category).blockingGet()
        // a group a category, the category of the media info when there is one, with ended shows only
        assertEquals("cat-informativos", lastShows.single { it.title == "Informativos" }.groupBySpec.id)
        // A group with no media-info category gets an empty id.
        assertEquals("", lastShows.single { it.title == "Magazine" }.groupBySpec.id)
        lastShows.forEach { group ->
            assertTrue(group.events.all { it.endDate!!.time < System.currentTimeMillis() })
        }
        // With this data, page index 1 returns no groups.
        assertTrue(media.getLastShowsPaged("es", 1, GroupBy.Category).blockingGet().isEmpty())
    }

    @Test
    fun moreContentRowsAreTheSectionsWithTodaysShowsAndARestrictedRequestLeavesSomeOut() {
        signIn()

        val all = media.getPaginatedEventsRowsAll().blockingGet()
        assertEquals(listOf("Cine", "Deportes", "Informativos"), all.map { it.title })
        assertTrue(all.first().events.isNotEmpty())
        // Every event sits in the row whose title equals its category name.
        assertTrue(all.flatMap { row -> row.events.map { row.title to it.categoryName } }.all { (title, category) -> title == category })
        // The default rows leave out Cine, which only the "all" variant includes.
        assertEquals(listOf("Deportes", "Informativos"), media.getPaginatedEventsRows().blockingGet().map { it.title })
        assertEquals(listOf("Deportes", "Informativos"), media.getRestrictedMediaForAccount("a-ana").blockingGet().map { it.title })
        // another account's rows are refused
        assertTrue(media.getDefaultMediaForAccount("a-luis").materialize().blockingGet().error != null)
    }
}
