package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity

class ChannelEventJoiner2(private val useCase: CornerSectionSource) :
    io.reactivex.rxjava3.functions.Function<Pair<List<ChannelEntity>, List<EventEntity>>, List<CornerSectionSource.ChannelEventPair>> {
    override fun apply(pair: Pair<List<ChannelEntity>, List<EventEntity>>): List<CornerSectionSource.ChannelEventPair> {
        // Each channel gets the first event with its id, or null if none. Events for other
        // channels are ignored.
        return pair.first.map { channel ->
            CornerSectionSource.ChannelEventPair(channel, pair.second.firstOrNull { it.channelId == channel.id })
        }
    }
}
