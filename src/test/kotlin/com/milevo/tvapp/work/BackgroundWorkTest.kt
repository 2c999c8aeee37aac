/*
 * Runs each background worker through WorkManager with the app's component against a backend that
 * AppUnderTest starts. A fake TV provider holds channel, program and preview-program rows that the
 * tests add and read. run enqueues one request and waits until it has finished or has asked to be
 * retried. The tests check which unique works the start schedules and each worker's end state.
 * They also check what the work leaves behind: the stored user and config, event days, TV input
 * channels and programs, and preview programs.
 */
package com.milevo.tvapp.work

import android.media.tv.TvContract
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import com.milevo.tvapp.AppUnderTest
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.LocalDate
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The six workers as WorkManager runs them: built by the factory that TVUpApplication gives
 * WorkManager, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {

    /**
     * Created per test and closed in tearDown.
     */
    private val app = AppUnderTest()
    /**
     * Installed before any worker runs, so the TV workers write into it.
     */
    private val tv = FakeTvProvider.install()

    @After
    fun tearDown() = app.close()

    /** Runs the worker once; its info once it has ended or asked for a retry. */
    private fun run(worker: Class<out ListenableWorker>): WorkInfo {
        // The start builds the device's client info on the main thread before any work runs.
        app.component.appSettingsProvider.get()
        val manager = app.workManager(run = true)
        val request = OneTimeWorkRequest.Builder(worker).build()
        // Blocks until the request is enqueued, not until it has run.
        manager.enqueue(request).result.get()
        return app.awaitMain {
            // A worker that asks for a retry goes back to ENQUEUED with runAttemptCount raised, so
            // an ENQUEUED state with at least one attempt counts as ended here.
            manager.getWorkInfoById(request.id).get()?.takeIf { it.state.isFinished || it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 }
        }!!
    }

    /**
     * Reads the events of two channels and keeps the distinct local dates they start on, in the
     * system zone.
     */
    private fun eventDays(): Set<LocalDate> =
        app.component.localMetadataProvider.get()
            .getEventsForChannels(listOf("ch-noticias24", "ch-deporte1")).subscribeOn(Schedulers.io()).blockingGet()
            .map { it.startDate!!.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() }.toSet()

    @Test
    fun theStartSchedulesEachWorker() {
        app.installedFromStore()
        app.signIn()
        app.launch()

        for (name in listOf("UpdateRecommendationsChannelWork", "PrefetchAnonymousUserAndConfigWork", "FetchEventsWork",
                "FetchNextWeekEventsUseCase", "UpdateTIFChannelsWork", "UpdateTIFEpgWork")) {
            // Each of the six unique work names must have exactly one entry after the launch.
            assertEquals(name, 1, app.workManager.getWorkInfosForUniqueWork(name).get().size)
        }
    }

    @Test
    fun prefetchRefreshesTheUserAndTheConfig() {
        app.signIn()

        assertEquals(WorkInfo.State.SUCCEEDED, run(PrefetchAnonymousUserAndConfigWork::class.java).state)
        assertEquals("u-ana", app.component.localSourceProvider.get().getUser().subscribeOn(Schedulers.io()).blockingGet()!!.id)
        assertEquals("u-ana", app.component.userStateProvider.get().currentUser().id)
        // Only called: the test expects a config to be there without throwing.
        app.component.sessionStateProvider.get().getConfig()
    }

    @Test
    fun prefetchFailsWhenTheBackendRefusesTheSession() {
        // Signs in with a token the backend refuses, which gives FAILED rather than a retry.
        app.signIn("token-ana-blocked-device")

        assertEquals(WorkInfo.State.FAILED, run(PrefetchAnonymousUserAndConfigWork::class.java).state)
    }

    @Test
    fun todaysAndTheNextWeeksEventsAreStored() {
        app.signIn()
        val today = LocalDate.now()

        assertEquals(WorkInfo.State.SUCCEEDED, run(FetchEventsWork::class.java).state)
        // The daily work stores only today's events.
        assertEquals(setOf(today), eventDays())

        assertEquals(WorkInfo.State.SUCCEEDED, run(FetchNextWeekEventsUseCase::class.java).state)
        // The weekly work then covers seven days, today through today plus six.
        assertEquals((0L..6L).map { today.plusDays(it) }.toSet(), eventDays())
    }

    @Test
    fun tvInputChannelsAndProgramsFollowTheBackend() {
        app.signIn()
        // A browsable channel with a service id, and a hidden one that has an old program
        // attached.
        val channel = tv.add("channel", TvContract.Channels.COLUMN_SERVICE_ID to "ch-noticias24",
            TvContract.Channels.COLUMN_BROWSABLE to 1)
        val hidden = tv.add("channel", TvContract.Channels.COLUMN_SERVICE_ID to "ch-infantil",
            TvContract.Channels.COLUMN_BROWSABLE to 0)
        tv.add("program", TvContract.Programs.COLUMN_CHANNEL_ID to hidden, TvContract.Programs.COLUMN_TITLE to "old")

        assertEquals(WorkInfo.State.SUCCEEDED, run(UpdateTIFChannelsWork::class.java).state)
        // After the channel work, only the first row's id is left.
        assertEquals(listOf(channel), tv.rows("channel").map { it["_id"] })
        // The program of the removed channel goes with it.
        assertTrue(tv.rows("program").isEmpty())

        assertEquals(WorkInfo.State.SUCCEEDED, run(UpdateTIFEpgWork::class.java).state)
        val programs = tv.rows("program")
        assertTrue(programs.isNotEmpty())
        // Every new program belongs to the kept channel.
        assertTrue(programs.all { it[TvContract.Programs.COLUMN_CHANNEL_ID] == channel })
    }

    @Test
    fun recommendationRowsBecomeHomeChannels() {
        app.signIn()

        assertEquals(WorkInfo.State.SUCCEEDED, run(UpdateRecommendationsChannelWork::class.java).state)
        val channels = tv.rows("channel").map { it["_id"] }
        // Every preview program must point at an existing channel row.
        assertTrue(tv.rows("preview_program").all { it[TvContract.PreviewPrograms.COLUMN_CHANNEL_ID] in channels })
    }

    @Test
    fun aFailingBackendGivesEachWorkersFailureResult() {
        app.signIn()
        tv.add("channel", TvContract.Channels.COLUMN_SERVICE_ID to "ch-noticias24")
        // With the backend closed, every request fails.
        app.backend.close()

        for (worker in listOf(FetchEventsWork::class.java, FetchNextWeekEventsUseCase::class.java,
                UpdateTIFChannelsWork::class.java, UpdateTIFEpgWork::class.java)) {
            val info = run(worker)
            // The four fetch and TV workers each ask for one retry, seen as ENQUEUED after one
            // attempt.
            assertEquals(worker.simpleName, WorkInfo.State.ENQUEUED to 1, info.state to info.runAttemptCount)
        }
        // The recommendations worker fails outright instead.
        assertEquals(WorkInfo.State.FAILED, run(UpdateRecommendationsChannelWork::class.java).state)
    }

    @Test
    fun afterTheStartTheWorkStoresTheWholeOfTodaysGuide() {
        app.startHome()

        assertEquals(WorkInfo.State.SUCCEEDED, run(FetchEventsWork::class.java).state)
        val titles = app.component.localMetadataProvider.get().getEventsForChannels(listOf("ch-noticias24"))
            .subscribeOn(Schedulers.io()).blockingGet().map { it.title }.toSet()
        // Eight titles from today's guide for this channel.
        assertEquals(setOf("Noticias de la noche", "Buenos dias", "La manana", "Telediario 1", "Tarde abierta",
            "La casa del faro", "Telediario 2", "Debate"), titles)
    }

    @Test
    fun theTvInputCleanupKeepsThePreviewChannels() {
        app.startHome()
        // A recommendation row the user has not approved yet: not browsable.
        val preview = tv.add("channel", TvContract.Channels.COLUMN_TYPE to TvContract.Channels.TYPE_PREVIEW,
            TvContract.Channels.COLUMN_BROWSABLE to 0)

        // Run twice, so a second cleanup pass must keep the preview row too.
        repeat(2) { assertEquals(WorkInfo.State.SUCCEEDED, run(UpdateTIFChannelsWork::class.java).state) }
        // The preview row is the only channel row left.
        assertEquals(listOf(preview), tv.rows("channel").map { it["_id"] })
    }
}
