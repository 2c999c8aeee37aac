/*
 * Keeps the events whose channelId equals the id of some channel in the given list, in their
 * original order. An empty channel list yields an empty result.
 */
package app.home

import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Event

class EventsByChannelFilter(
    val source: RepositoryBundle,
    val channels: List<ChannelListItem>
) : io.reactivex.rxjava3.functions.Function<List<Event>, List<Event>> {
    override fun apply(events: List<Event>): List<Event> {
        val filteredEvents = ArrayList<Event>()
        for (event in events) {
            if (channels
                    .map { channelListItem -> channelListItem.channel }
                    .any { channel ->
                        channel.id == event.channelId
                    }
            ) {
                filteredEvents.add(event)
            }
        }
        return filteredEvents
    }

}
