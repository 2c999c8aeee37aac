package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity

class ChannelEventJoiner(private val useCase: CornerSectionSource) :
    gi.e<dj.d_2<List<ChannelEntity>, List<EventEntity>>, List<CornerSectionSource.ChannelWithEventEntity>> {
    override fun apply(pair: dj.d_2<List<ChannelEntity>, List<EventEntity>>): List<CornerSectionSource.ChannelWithEventEntity> {
        // Each channel gets the first event with its id, or null if none. Events for other
        // channels are ignored.
        return pair.a.map { channel ->
            CornerSectionSource.ChannelWithEventEntity(channel, pair.b.firstOrNull { it.channelId == channel.id })
        }
    }
}
