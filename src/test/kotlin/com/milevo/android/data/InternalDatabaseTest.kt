/*
 * Exercises InternalDatabase's DAOs against an in-memory Room database built fresh for each test
 * instance, plus the shared on-disk instance from InternalDatabase.provider. Each case writes
 * entities, reads them back and compares them. This covers the stored lists, maps, dates and
 * nested objects, replacement of rows with the same key, and the order in which queries return
 * rows.
 */
package com.milevo.android.data

import androidx.room.Room
import app.secureaccess.SecureAccessRepository
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.entity.user.AppKeyConfigurationEntity
import com.milevo.android.data.entity.user.CarrierEntity
import com.milevo.android.data.entity.user.CurrentPlanSubscriptionEntity
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.entity.user.UserEntity
import com.milevo.android.data.entity.user.UserPlanEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelService
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.UpgradablePlan
import com.milevo.android.data.model.WatchLaterEntity
import com.milevo.android.data.persistance.db.InternalDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class InternalDatabaseTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), InternalDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * Title and portrait are derived from the id so reads can be matched to writes; for example,
     * id "2" gives "t2" and "p2".
     */
    private fun event(id: String, channel: String, start: Long, end: Long) = EventEntity(
        id = id, title = "t$id", channelId = channel, startDate = Date(start), endDate = Date(end),
        actors = listOf("a", "b"), images = EventEntity.Images(portrait = "p$id")
    )

    @Test
    fun theProviderOpensOneTvInternalDatabase() {
        val app = RuntimeEnvironment.getApplication()
        val shared = InternalDatabase.provider.getInstance(app)
        // getInstance must return the very same object on repeated calls.
        assertTrue(shared === InternalDatabase.provider.getInstance(app))
        assertEquals("tv_internal.db", shared.openHelper.databaseName)
        // Room refuses the main thread outside allowMainThreadQueries
        val token = Executors.newSingleThreadExecutor().submit<String> {
            assertEquals(31, shared.openHelper.readableDatabase.version)
            shared.getPlanDao().save(SecureAccessEntity("t", "u", "n")).blockingAwait()
            // A fresh getInstance reads what the shared instance wrote, showing both are one
            // database.
            InternalDatabase.provider.getInstance(app).getPlanDao().getSecureAccess().blockingGet()!!.accessToken
        }.get()
        assertEquals("t", token)
    }

    @Test
    fun savedEpgEventsComeBackPerChannelAndAreReplacedOrCleanedUp() {
        val dao = db.getCacheDao()
        // Inserted out of start order; the read for c1 must return "1" (start 1000) before "2"
        // (start 2000).
        dao.insert(listOf(event("2", "c1", 2000, 3000), event("1", "c1", 1000, 2000), event("3", "c2", 1000, 5000)))
            .blockingAwait()
        val c1 = dao.getEventsForChannels(listOf("c1")).blockingGet()
        assertEquals(listOf("1", "2"), c1.map { it.id })
        // List, nested image and date fields must survive the round trip unchanged.
        assertEquals(listOf("a", "b"), c1[0].actors)
        assertEquals("p1", c1[0].images?.portrait)
        assertEquals(Date(2000), c1[0].endDate)

        // the same event fetched again replaces the stored one
        dao.insert(listOf(event("1", "c1", 1000, 2000).copy(title = "new"))).blockingAwait()
        // The replaced "1" keeps its place before "2", and no duplicate row appears.
        assertEquals(listOf("new", "t2"), dao.getEventsForChannels(listOf("c1")).blockingGet().map { it.title })

        // At 2500, event 1 (1000 to 2000) has ended, while 2 (2000 to 3000) and 3 (1000 to 5000)
        // are running.
        assertEquals(listOf("2", "3"), dao.getEventsAt(2500).blockingGet().map { it.id })
        // Removes only event 1, whose end at 2000 is before 2500.
        dao.deleteEndedBefore(2500).blockingAwait()
        // The expected order follows start times across both channels: 3 at 1000, then 2 at 2000.
        assertEquals(listOf("3", "2"), dao.getEventsForChannels(listOf("c1", "c2")).blockingGet().map { it.id })
    }

    @Test
    fun secureAccessIsOneRowThatTheRepositorySavesReadsAndClears() {
        val repository = SecureAccessRepository(db.getPlanDao())
        // Before any save the repository gives an empty Maybe.
        assertTrue(repository.getSecureAccess().isEmpty.blockingGet())

        val first = SecureAccessEntity("token1", "user1", "name1", "refresh", "device", 99L)
        repository.saveSecureAccess(first).blockingAwait()
        assertEquals(first, repository.getSecureAccess().blockingGet())

        // a refreshed token keeps the refresh token and device of the old credentials
        val refreshed = SecureAccessEntity.withToken(first, "token2").apply { setExpiresAt(first.expiresAt()) }
        repository.saveSecureAccess(refreshed).blockingAwait()
        val stored = repository.getSecureAccess().blockingGet()!!
        assertEquals("token2", stored.accessToken)
        assertEquals("refresh", stored.refreshToken())
        assertEquals("device", stored.deviceId())
        assertEquals(99L, stored.expiresAt())

        repository.clear().blockingAwait()
        assertTrue(repository.getSecureAccess().isEmpty.blockingGet())
    }

    @Test
    fun appKeyBindingsAreSavedReboundAndDeletedByKeyOrApp() {
        val dao = db.getAdvertisementDao()
        dao.save(AppKeyConfigurationEntity(10, "a.pkg")).blockingAwait()
        dao.save(AppKeyConfigurationEntity(11, "b.pkg")).blockingAwait()
        dao.save(AppKeyConfigurationEntity(12, "c.pkg")).blockingAwait()
        // Saving key 10 again replaces a.pkg with d.pkg, leaving one row per key code, read back
        // in key order.
        dao.save(AppKeyConfigurationEntity(10, "d.pkg")).blockingAwait()
        assertEquals(
            listOf(AppKeyConfigurationEntity(10, "d.pkg"), AppKeyConfigurationEntity(11, "b.pkg"), AppKeyConfigurationEntity(12, "c.pkg")),
            dao.getAll().blockingGet()
        )
        dao.deleteByKeyCode(11).blockingAwait()
        dao.deleteByPackageName("c.pkg").blockingAwait()
        // One delete by key code and one by package name leave only key 10.
        assertEquals(listOf(AppKeyConfigurationEntity(10, "d.pkg")), dao.getAll().blockingGet())
    }

    @Test
    fun watchLaterKeepsTheShowAndIsRemovedById() {
        val dao = db.getWatchLaterDao()
        val entity = WatchLaterEntity().apply {
            id = "w1"
            seguirViendo = 1
            seguirViendoSeconds = 42
            show = event("e1", "c1", 1000, 2000)
        }
        dao.save(listOf(entity)).blockingAwait()
        // The nested show event and the other fields must come back equal to what was saved.
        assertEquals(listOf(entity), dao.getAll().blockingGet())
        assertTrue(dao.contains("w1").blockingGet())
        dao.delete("w1").blockingAwait()
        assertFalse(dao.contains("w1").blockingGet())
    }

    @Test
    fun channelsAndTheUserChannelListComeBackInOrder() {
        val dao = db.getChannelDao()
        val channel = ChannelEntity(
            "c1", "One", "Channel One", Channel.Type.TV, "logo", null, 2,
            arrayListOf(ChannelService.TimeShift), listOf("p1"), arrayListOf(UpgradablePlan("u1", "Up", 1)),
            arrayListOf(ChannelEntity.ExportMetadataParty("home", true)), false, true
        )
        // The copy has dial 1 and null services, so a null list is stored too.
        dao.saveChannels(listOf(channel, channel.copy(id = "c0", dial = 1, services = null))).blockingAwait()
        // Channels come back by dial, c0 (1) before c1 (2), not in save order.
        assertEquals(listOf("c0", "c1"), dao.getChannels().blockingGet().map { it.id })
        assertEquals(channel, dao.getChannel("c1").blockingGet())
        // An unknown id gives an empty Maybe, not an error.
        assertTrue(dao.getChannel("none").isEmpty.blockingGet())

        dao.saveUserChannelList(listOf(UserChannelListItemEntity("One", 2, false, false), UserChannelListItemEntity("Zero", 1, true, true)))
            .blockingAwait()
        // The expected order follows the second constructor value, Zero (1) before One (2), not
        // save order.
        assertEquals(listOf("Zero", "One"), dao.getUserChannelList().blockingGet().map { it.name })
    }

    @Test
    fun theUserWithCarrierAndPlanComesBack() {
        val plan = UserPlanEntity("p1", "TPLUS", "Plus", "desc", true, listOf("ANDROIDTV"),
            UserPlanEntity.PlanSubscriptionEntity("prod", mapOf("month" to UserPlanEntity.PlanSubscriptionEntity.PeriodicityEntity(9.99, "EUR"))))
        val user = UserEntity(
            0, "u1", "name", "", "", "", "", CarrierEntity("car", "Carrier", "logo", arrayListOf(plan)), "99999", null, "",
            true, true, false, plan, null, Date(5000), false, "u1", CurrentPlanSubscriptionEntity("p1", Date(1000), Date(2000)), false, null, null, false,
            null, mapOf("k" to "v"), null, null, null, null
        )
        db.getUserDao().save(user).blockingAwait()
        val stored = db.getUserDao().getUser().blockingGet()!!
        // The carrier, plans, dates and map fields must all round-trip to an equal user.
        assertEquals(user, stored)
        assertTrue(stored.plan!!.isActive())
        db.getUserDao().clear().blockingAwait()
        // After clear, blockingGet on the empty Maybe gives null.
        assertNull(db.getUserDao().getUser().blockingGet())
    }
}
