/*
 * Groups a channel's events that have not started yet by day; since they are sorted first and
 * groupBy keeps first-seen order, the days come out in ascending order.
 */
package app.epg

import app.tasks.MediaApi
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.GroupBySpec
import com.milevo.android.data.model.LastShows
import io.reactivex.rxjava3.core.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The next shows of a channel: its coming events, one group per day (yyyy-MM-dd), in start order.
 */
class MediaRepoAccessor(val mediaRepository: MediaApi) {

    operator fun invoke(channelId: String): Single<List<LastShows>> =
        mediaRepository.getEventsForChannel(channelId).map { events ->
            val now = Date()
            // Days use the device's default time zone, so the day of a late event depends on it.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Events with no start date or one before now are dropped; one starting exactly now
            // stays.
            events.filter { event -> event.startDate?.let { !it.before(now) } ?: false }
                .sortedBy { it.startDate }
                .groupBy { format.format(it.startDate!!) }
                .map { (day, dayEvents) ->
                    LastShows(null, null, GroupBySpec(day, day, GroupBy.Date.label(), day), dayEvents)
                }
        }
}
