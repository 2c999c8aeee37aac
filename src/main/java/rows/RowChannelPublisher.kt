package rows

import android.content.ContentUris
import android.content.ContentValues
import android.media.tv.TvContract
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork.RecommendationRow
import java.util.concurrent.Callable

/**
 * Finds the Android TV home screen channel of a recommendation row (matched by the row's tag),
 * creating it when it does not exist yet, and returns its id with the row. A newly created
 * default row is asked to be shown on the home screen.
 */
class RowChannelPublisher(
    val work: UpdateRecommendationsChannelWork,
    val row: RecommendationRow,
) : Callable<Pair<Long, RecommendationRow>> {

    override fun call(): Pair<Long, RecommendationRow> {
        val resolver = work.context.contentResolver
        resolver.query(
            TvContract.Channels.CONTENT_URI,
            arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID),
            null, null, null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getString(1) == row.tag) return cursor.getLong(0) to row
            }
        }
        val values = ContentValues().apply {
            put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW)
            put(TvContract.Channels.COLUMN_DISPLAY_NAME, row.tag)
            put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, row.tag)
        }
        val uri = resolver.insert(TvContract.Channels.CONTENT_URI, values)
            ?: throw IllegalStateException("channel of row ${row.tag} not created")
        val channelId = ContentUris.parseId(uri)
        if (row.isDefault) TvContract.requestChannelBrowsable(work.context, channelId)
        return channelId to row
    }
}
