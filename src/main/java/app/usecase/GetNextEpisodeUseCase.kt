package app.usecase

import app.tasks.MediaApi
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.core.Single

/**
 * The episode after the event in its series, by season then episode number. Fails with
 * NoSuchElementException when the event is no episode or the last one.
 */
class GetNextEpisodeUseCase(private val mediaApi: MediaApi) {
    operator fun invoke(eventId: String): Single<Event> =
        mediaApi.getEvent(eventId).flatMap { event ->
            val seriesId = event.seriesId() ?: return@flatMap Single.error<Event>(NoSuchElementException("no series for $eventId"))
            mediaApi.getSeasonsWithEpisodes(seriesId).flatMap { episodes ->
                val order = compareBy<Event>({ it.seasonNumber ?: 0 }, { it.episodeNumber })
                val next = episodes.sortedWith(order).firstOrNull { order.compare(it, event) > 0 }
                if (next != null) Single.just(next) else Single.error(NoSuchElementException("no episode after $eventId"))
            }
        }
}
