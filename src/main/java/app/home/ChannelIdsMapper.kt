package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity

class ChannelIdsMapper(private val useCase: CornerSectionSource) :
    gi.e<List<ChannelEntity>, ei.o_2<dj.d_2<List<ChannelEntity>, List<EventEntity>>>> {
    /**
     * Loads events for these channels' ids, then EventListMapper pairs them with this same channel
     * list.
     */
    override fun apply(channels: List<ChannelEntity>): ei.o_2<dj.d_2<List<ChannelEntity>, List<EventEntity>>> {
        return useCase.eventsDao
            .getEventsForChannels(channels.map { it.id })
            .n(EventListMapper(channels))
    }
}
