/*
 * Maps a list of parsed events to the Completable that saves them through the media repository.
 */
package app.epg

import app.tasks.MediaApi
import com.milevo.android.data.model.EventEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/**
 * Saves one later day's parsed events in one call.
 */
class InsertWeekEventsMapper(
    val mediaRepository: MediaApi,
) : Function<Any, Completable> {
    override fun apply(value: Any): Completable {
        // Unchecked cast: only a value that is not a List throws here; its elements are not
        // checked.
        @Suppress("UNCHECKED_CAST")
        val events = value as List<EventEntity>
        return mediaRepository.saveEvents(events)
    }
}
