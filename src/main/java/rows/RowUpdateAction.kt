/*
 * Rewrites one preview channel in the system TV provider. It first deletes every preview program
 * that the query returns for this channel id, then inserts one program per recommendation. Weights
 * count down so the first recommendation ranks highest. Only recommendations with an event id get
 * an intent URI, which intentUri builds from string resources.
 */
package rows

import android.media.tv.TvContract
import android.net.Uri
import android.content.ContentValues
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.RecommendationRow
import io.reactivex.rxjava3.functions.Action

/**
 * Replaces the programs of one home screen channel with the recommendations of its row, in row
 * order. Each program opens the recommended event through the app's VOD deep link.
 */
class RowUpdateAction(
    val work: UpdateRecommendationsChannelWork,
    val channelId: Long,
    val row: RecommendationRow,
) : Action {

    /**
     * The provider calls run on whichever thread executes the action. An empty recommendations
     * list leaves the channel with no programs.
     */
    override fun run() {
        val resolver = work.context.contentResolver
        // Ids are collected first and deleted only after the cursor is closed, so no deletion runs
        // while the query is still being read.
        val stale = ArrayList<Long>()
        resolver.query(
            TvContract.PreviewPrograms.CONTENT_URI,
            arrayOf(TvContract.PreviewPrograms._ID, TvContract.PreviewPrograms.COLUMN_CHANNEL_ID),
            null, null, null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // The query has no selection, so the channel filter is applied here. Per the
                // projection, column 1 is the channel id and column 0 the program id.
                if (cursor.getLong(1) == channelId) stale.add(cursor.getLong(0))
            }
        }
        stale.forEach { resolver.delete(TvContract.buildPreviewProgramUri(it), null, null) }
        row.recommendations.forEachIndexed { index, recommendation ->
            val values = ContentValues().apply {
                put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId)
                put(TvContract.PreviewPrograms.COLUMN_TYPE, TvContract.PreviewPrograms.TYPE_EVENT)
                put(TvContract.PreviewPrograms.COLUMN_TITLE, recommendation.title)
                put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, recommendation.description)
                put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, recommendation.image)
                put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, recommendation.id)
                // With three recommendations the weights are 3, 2 and 1, so the first in row order
                // carries the highest weight.
                put(TvContract.PreviewPrograms.COLUMN_WEIGHT, row.recommendations.size - index)
                // A recommendation without an event id is inserted with no intent URI.
                recommendation.eventId?.let { put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, intentUri(it).toString()) }
            }
            resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, values)
        }
    }

    internal fun intentUri(eventId: String): Uri = Uri.Builder()
        .scheme(work.stringProvider.getString(R.string.deepLinkScheme))
        .authority(work.stringProvider.getString(R.string.authorities))
        .appendPath(work.stringProvider.getString(R.string.deep_link_path_segment_vod))
        .appendPath(eventId)
        .build()
}
