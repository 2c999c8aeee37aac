/*
 * Maps an EPG URL to a Completable that refreshes today's live events. The HTTP call runs
 * synchronously inside apply, so it blocks whichever thread applies the function. A cached
 * response is closed and yields an already completed Completable. A network response is parsed,
 * passed through LiveEventsFilter, and then EventsStoredAction runs with 6.
 */
package app.epg

import app.actions.EventsStoredAction
import com.milevo.domain.common.readEvents
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function
import okhttp3.Request
import vc.EpgUtils

class LiveEpgFetcher(
    val fetcher: EventsDeps,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val url = value as String
        val request = Request.Builder().url(url).get().build()
        val response = fetcher.cdnHttpClient.client().newCall(request).execute()

        return if (EpgUtils.isCached(response)) {
            fetcher.logger.log(
                "FetchTodaysEpgInsertingLiveEventsUseCase",
                "response from cache, closing",
            )
            // The body is never read on this path, so closing here releases the connection.
            response.close()
            Completable.complete()
        } else {
            fetcher.logger.log(
                "FetchTodaysEpgInsertingLiveEventsUseCase",
                "response from network, updating events",
            )
            readEvents(response.body?.charStream())
                .flatMapCompletable(LiveEventsFilter(fetcher))
                .andThen(Completable.fromAction(EventsStoredAction(fetcher, 6)))
        }
    }
}
