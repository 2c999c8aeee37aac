package com.milevo.tvapp.work

import android.media.tv.TvContract
import androidx.work.ListenableWorker.Result
import app.epg.MediaRepoBridge
import app.home.AppStateSource
import app.tasks.AppRepository
import app.tasks.MediaApi
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.milevo.android.data.model.Event
import id.AppsDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.Scheduler

@RunWith(RobolectricTestRunner::class)
class UpdateTIFWorkTest {

    private val context = RuntimeEnvironment.getApplication()
    private val tv = FakeTvProvider.install()
    private val logger = RecordingLogger()
    private val schedulers = object : Scheduler {
        override fun mainThread() = Schedulers.trampoline()
        override fun io() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    private val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
        .create()

    private fun event(json: String): Event = gson.fromJson(json, Event::class.java)

    private inline fun <reified T> api(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T

    @Test
    fun epgWorkReplacesTheProgramsOfEachAppChannelWithItsEvents() {
        val channel = tv.add("channel", TvContract.Channels.COLUMN_SERVICE_ID to "c1")
        tv.add("program", TvContract.Programs.COLUMN_CHANNEL_ID to channel, TvContract.Programs.COLUMN_TITLE to "old")
        val mediaApi = api<MediaApi> { name, args ->
            assertEquals("getEventsForChannel", name)
            assertEquals("c1", args!![0])
            Single.just(listOf(
                event("""{"title":"News","startDate":1000,"endDate":2000}"""),
                event("""{"title":"No times"}"""),
            ))
        }
        val work = UpdateTIFEpgWork(context, workerParameters(), MediaRepoBridge(mediaApi), schedulers, logger)

        assertEquals(Result.success(), work.createWork().blockingGet())
        val programs = tv.rows("program")
        assertEquals(listOf("News"), programs.map { it[TvContract.Programs.COLUMN_TITLE] })
        assertEquals(channel, programs[0][TvContract.Programs.COLUMN_CHANNEL_ID])
        assertEquals(1000L, programs[0][TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS])
        assertEquals(2000L, programs[0][TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS])
    }

    @Test
    fun epgWorkAsksForARetryWhenAFetchFails() {
        tv.add("channel", TvContract.Channels.COLUMN_SERVICE_ID to "c1")
        val mediaApi = api<MediaApi> { _, _ -> Single.error<List<Event>>(IllegalStateException("down")) }
        val work = UpdateTIFEpgWork(context, workerParameters(), MediaRepoBridge(mediaApi), schedulers, logger)

        assertEquals(Result.retry(), work.createWork().blockingGet())
    }

    @Test
    fun channelsWorkRefreshesTheAppStateAndDropsHiddenChannelsWithTheirPrograms() {
        val shown = tv.add("channel", TvContract.Channels.COLUMN_BROWSABLE to 1)
        val hidden = tv.add("channel", TvContract.Channels.COLUMN_BROWSABLE to 0)
        tv.add("program", TvContract.Programs.COLUMN_CHANNEL_ID to hidden)
        tv.add("program", TvContract.Programs.COLUMN_CHANNEL_ID to shown)
        var fetched = false
        val mediaApi = api<xc.MediaApi> { name, _ ->
            assertEquals("getApps", name)
            fetched = true
            Single.just(emptyList<Any>())
        }
        val appsDao = api<AppsDao> { _, _ -> Completable.complete() }
        val work = UpdateTIFChannelsWork(context, workerParameters(), AppStateSource(AppRepository(mediaApi, appsDao)), schedulers, logger)

        assertEquals(Result.success(), work.createWork().blockingGet())
        assertEquals(true, fetched)
        assertEquals(listOf(shown), tv.rows("channel").map { it["_id"] })
        assertEquals(listOf(shown), tv.rows("program").map { it[TvContract.Programs.COLUMN_CHANNEL_ID] })
    }
}
