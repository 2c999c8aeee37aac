/*
 * Narrows each group of last shows to the events on the given channels and keeps each group's
 * other fields through copy.
 */
package app.home

import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.LastShows

class LastShowsFilter2(
    val repositories: HomeDataRepositories,
    val channels: List<ChannelListItem>,
) : io.reactivex.rxjava3.functions.Function<List<LastShows>, List<LastShows>> {
    override fun apply(lastShowsList: List<LastShows>): List<LastShows> {
        val shows = ArrayList<LastShows>()
        for (lastShows in lastShowsList) {
            val events = ArrayList<Event>()
            for (event in lastShows.events) {
                // Keep only events whose channel is among the given channels
                if (channels.map { channelListItem -> channelListItem.channel }.any { channel ->
                        channel.id == event.channelId
                    }) {
                    events.add(event)
                }
            }
            // Groups left with no matching event are dropped. Example: a group with events on
            // channels a and b, given only a, keeps one event. A group whose events are all on
            // channel c disappears.
            if (events.isNotEmpty()) {
                shows.add(
                    lastShows.copy(
                        events = events
                    )
                )
            }
        }
        return shows
    }
}
