/*
 * Checks the recommendations work in two steps: RecommendationGrouper turns Slider objects parsed
 * from JSON into rows keyed by tag, and RowChannelPublisher plus RowUpdateAction write one row
 * into the TV provider as a preview channel holding preview programs. Every step takes the worker
 * built through the application's WorkManager factory. The provider is the in-memory
 * FakeTvProvider registered under TvContract.AUTHORITY, so the tests read its tables directly. The
 * publisher's call has to come first, because the update action needs the channel id it returns.
 */
package com.milevo.tvapp.work

import android.media.tv.TvContract
import com.milevo.tvapp.TVUpApplication
import com.google.gson.Gson
import com.milevo.android.data.model.Slider
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.Recommendation
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.RecommendationRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rows.RowChannelPublisher
import rows.RowUpdateAction

@RunWith(RobolectricTestRunner::class)
class UpdateRecommendationsChannelWorkTest {

    private val context = RuntimeEnvironment.getApplication() as TVUpApplication
    /**
     * Installed while the test instance is built and before the worker exists, so every provider
     * call the worker makes lands in these tables; each test instance installs a new provider.
     */
    private val tv = FakeTvProvider.install()
    private val gson = Gson()

    // Built by the factory that the Application gives WorkManager.
    private val work = context.workManagerConfiguration.workerFactory
        .createWorker(context, UpdateRecommendationsChannelWork::class.java.name, workerParameters()) as UpdateRecommendationsChannelWork

    private fun slider(json: String): Slider = gson.fromJson(json, Slider::class.java)

    @Test
    fun slidersAreGroupedIntoRowsByTagInFirstSeenOrder() {
        // Three sliders, two tags: news is seen first, so its row comes first and holds ids 1 and
        // 3 in input order, and sport follows with id 2. Only the first slider has event.id and
        // imageUrl, which become the second and fifth Recommendation values.
        val rows = RecommendationGrouper(work).apply(listOf(
            slider("""{"id":"1","type":"event","title":"A","description":"a","tag":"news","imageUrl":"i1","event":{"id":"e1"}}"""),
            slider("""{"id":"2","type":"event","title":"B","description":"b","tag":"sport"}"""),
            slider("""{"id":"3","type":"event","title":"C","description":"c","tag":"news"}"""),
        ))

        assertEquals(listOf("news", "sport"), rows.map { it.tag })
        assertEquals(listOf("1", "3"), rows[0].recommendations.map { it.id })
        assertEquals(Recommendation("1", "e1", "A", "a", "i1"), rows[0].recommendations[0])
    }

    @Test
    fun aRowIsPublishedOnceAsAHomeChannelAndItsProgramsAreReplaced() {
        val row = RecommendationRow("news", listOf(
            Recommendation("1", "e1", "A", "a", "i1"),
            Recommendation("2", null, "B", "b", null),
        ))

        // Publishing the same row twice returns the same channel id and leaves one channel row, so
        // a second call reuses the existing channel.
        val (channelId, published) = RowChannelPublisher(work, row).call()
        assertEquals(row, published)
        assertEquals(channelId, RowChannelPublisher(work, row).call().first)
        val channels = tv.rows("channel")
        assertEquals(1, channels.size)
        assertEquals(TvContract.Channels.TYPE_PREVIEW, channels[0][TvContract.Channels.COLUMN_TYPE])
        assertEquals("news", channels[0][TvContract.Channels.COLUMN_DISPLAY_NAME])

        // A program already in the channel, added straight to the table; afterwards only A and B
        // remain, so the update drops it.
        tv.add("preview_program", TvContract.PreviewPrograms.COLUMN_CHANNEL_ID to channelId,
            TvContract.PreviewPrograms.COLUMN_TITLE to "old")
        RowUpdateAction(work, channelId, row).run()

        val programs = tv.rows("preview_program")
        assertEquals(listOf("A", "B"), programs.map { it[TvContract.PreviewPrograms.COLUMN_TITLE] })
        // A recommendation with an event id gets a vod deep link built from that id, while one
        // without (B) gets no intent URI yet still belongs to the channel.
        assertEquals("tvapp://com.milevo.tivify.app.tv.provider/vod/e1",
            programs[0][TvContract.PreviewPrograms.COLUMN_INTENT_URI])
        assertEquals(null, programs[1][TvContract.PreviewPrograms.COLUMN_INTENT_URI])
        assertEquals(channelId, programs[1][TvContract.PreviewPrograms.COLUMN_CHANNEL_ID])
    }
}
