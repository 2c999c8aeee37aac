package epg

import app.epg.EventsDeps
import app.epg.LiveEpgFetcher
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/**
 * Fetches today's EPG file and stores its live events (see [LiveEpgFetcher]).
 */
class TodaysEventsSaver(private val dependencies: EventsDeps) : Function<String, Completable> {
    override fun apply(url: String): Completable =
        LiveEpgFetcher(dependencies).apply(url) as Completable
}
