package app.epg

import app.tasks.MediaApi
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.functions.Function

class InsertTodayEventsMapper(
    val mediaRepository: MediaApi,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val events = value as List<Event>
        // Saves the whole parsed list in one call; an empty list is passed through as-is.
        return mediaRepository.saveEvents(events)
    }
}
