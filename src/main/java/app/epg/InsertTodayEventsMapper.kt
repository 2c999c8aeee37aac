/*
 * Stores a parsed list of event entities through the media repository; TodaysEpgFetcher applies it
 * to what readEvents emits.
 */
package app.epg

import app.tasks.MediaApi
import com.milevo.android.data.model.EventEntity
import io.reactivex.rxjava3.functions.Function

class InsertTodayEventsMapper(
    val mediaRepository: MediaApi,
) : Function<Any, io.reactivex.rxjava3.core.Completable> {
    override fun apply(value: Any): io.reactivex.rxjava3.core.Completable {
        val events = value as List<EventEntity>
        return mediaRepository.saveEvents(events)
    }
}
