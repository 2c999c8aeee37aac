/*
 * Given a channel list, queries the events DAO once for all of their ids. It emits the unchanged
 * channels paired with the returned events, through EventListMapper, as a Single.
 */
package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity

class ChannelEventPairer(private val useCase: CornerSectionSource) :
    io.reactivex.rxjava3.functions.Function<List<ChannelEntity>, io.reactivex.rxjava3.core.Single<Pair<List<ChannelEntity>, List<EventEntity>>>> {
    override fun apply(channels: List<ChannelEntity>): io.reactivex.rxjava3.core.Single<Pair<List<ChannelEntity>, List<EventEntity>>> {
        return useCase.eventsDao
            .getEventsForChannels(channels.map { it.id })
            .map(EventListMapper(channels))
    }
}
