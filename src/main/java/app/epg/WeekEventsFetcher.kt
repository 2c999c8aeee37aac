/*
 * Maps a carrier id to one Completable that fetches and stores the EPG for the next dayCount days.
 * For each day offset it builds the dated URL and runs the HTTP call synchronously. A cached
 * response becomes a closed, completed step. Any other response becomes a parse-and-store step
 * through InsertWeekEventsMapper.
 */
package app.epg

import com.milevo.domain.common.readEvents
import com.milevo.domain.common.subscribeLogged
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function
import okhttp3.Request
import vc.EpgUtils

class WeekEventsFetcher(
    val dayCount: Int,
    val dependencies: EpgDependencies,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val carrierId = value as String
        val steps = mutableListOf<Completable>()
        // Offsets start at 1, so today is skipped. For example, dayCount 3 fetches today+1, +2 and
        // +3, while dayCount 0 leaves steps empty and the merge completes at once.
        for (day in 1..dayCount) {
            val (year, month, dayOfMonth) = EpgUtils.dateParts(dependencies.nowTimeProvider.now(), day)
            val url = dependencies.cdnHttpClient.baseUrl +
                "media/carrier/%s/epg/%d/%d/%d.json".format(carrierId, year, month, dayOfMonth)
            dependencies.logger.log(
                "FetchNextWeekEventsUseCase",
                "calling url for today + $day events $url",
            )
            val request = Request.Builder().get().url(url).build()
            // Each day's request finishes here, in order, before the merged Completable is
            // returned.
            val response = dependencies.cdnHttpClient.client().newCall(request).execute()

            val step =
                if (EpgUtils.isCached(response)) {
                    dependencies.logger.log(
                        "FetchNextWeekEventsUseCase",
                        "fetchAndStoreEvents(+$day) response from cache, closing",
                    )
                    response.close()
                    Completable.complete()
                } else {
                    dependencies.logger.log(
                        "FetchNextWeekEventsUseCase",
                        "fetchAndStoreEvents(+$day) response from network, parsing and storing",
                    )
                    readEvents(response.body?.charStream())
                        .flatMapCompletable(
                            InsertWeekEventsMapper(dependencies.mediaRepository),
                        ).subscribeLogged(
                            logger = dependencies.logger,
                            useCase = "FetchNextWeekEventsUseCase",
                            op = "fetchAndStoreEvents(+$day)",
                        )
                }
            steps.add(step)
        }
        // merge subscribes to all steps together and fails as soon as any step fails.
        return Completable.merge(steps)
    }
}
