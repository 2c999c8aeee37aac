/*
 * Pairs a fixed channel list with each emitted event list. The no-argument constructor supplies an
 * empty list, so its pairs carry no channels.
 */
package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity

class EventListCallback(private val channels: List<ChannelEntity>) :
    io.reactivex.rxjava3.functions.Function<List<EventEntity>, Pair<List<ChannelEntity>, List<EventEntity>>> {

    constructor() : this(ArrayList())

    override fun apply(events: List<EventEntity>): Pair<List<ChannelEntity>, List<EventEntity>> {
        return Pair(channels, events)
    }
}
