/*
 * Maps today's EPG URL to a Completable that updates the stored events. The HTTP call runs
 * synchronously inside apply. A cached response ends the work with nothing stored. Otherwise the
 * body is parsed and saved through InsertTodayEventsMapper with logging, and then
 * EventsStoredAction runs with 5.
 */
package app.epg

import app.actions.EventsStoredAction
import com.milevo.domain.common.readEvents
import com.milevo.domain.common.subscribeLogged
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function
import okhttp3.Request
import vc.EpgUtils

class TodaysEpgFetcher(
    val fetcher: EpgFetchUseCase,
    val forceRefresh: Boolean,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val url = value as String
        val request = Request.Builder().url(url).get().build()
        val response = fetcher.cdnHttpClient.client().newCall(request).execute()

        // When forceRefresh is true, the cache flag is ignored, so even a cached body is parsed
        // and stored again.
        if (EpgUtils.isCached(response) && !forceRefresh) {
            fetcher.logger.log(
                "FetchTodaysEpgAndUpdateInternalDatabaseUseCase",
                "response from cache, closing",
            )
            response.close()
            return Completable.complete()
        }

        fetcher.logger.log(
            "FetchTodaysEpgAndUpdateInternalDatabaseUseCase",
            "response from network, updating events",
        )
        val events = readEvents(response.body?.charStream())
        return events
            .flatMapCompletable(InsertTodayEventsMapper(fetcher.mediaRepository))
            .subscribeLogged(
                logger = fetcher.logger,
                useCase = "FetchTodaysEpgAndUpdateInternalDatabaseUseCase",
                op = "insertTodayEvents()",
            ).andThen(Completable.fromAction(EventsStoredAction(fetcher, 5)))
    }
}
