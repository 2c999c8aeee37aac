/*
 * Keeps only the live event entities and inserts them through the events DAO, returning its
 * Completable. An empty result still reaches insert.
 */
package app.epg

import com.milevo.android.data.model.EventEntity

internal class LiveEventsFilter(
    private val dependencies: EventsDeps,
) : io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.Completable> {
    override fun apply(channelsEvents: Any): io.reactivex.rxjava3.core.Completable {
        channelsEvents as List<EventEntity>
        return channelsEvents.filter { it.isLive }.let(dependencies.eventsDao::insert)
    }
}
