/*
 * Stateless RxJava mapper that takes an event-with-similars result and returns only its list of
 * similar events.
 */
package app.playback

import com.milevo.android.data.model.DetailedEvent
import com.milevo.android.data.model.DetailedEventWithSimilars

private object SimilarEventsExtractor : io.reactivex.rxjava3.functions.Function<DetailedEventWithSimilars, List<DetailedEvent>> {
    override fun apply(similars: DetailedEventWithSimilars) =
        similars.similarEvents
}
