/*
 * Narrows each last-shows group to events on the allowed channel ids and drops groups left with no
 * events. Survivors are relabelled through RecordingsGrouper, and input order is kept.
 */
package app.home

import com.milevo.android.data.model.LastShows

class LastShowsFilter(
    private val recordingsGrouper: RecordingsGrouper,
    private val useRawGenre: Boolean,
    private val filteredChannelIds: List<String>
) : io.reactivex.rxjava3.functions.Function<List<LastShows>, List<LastShows>> {
    override fun apply(lastShowsList: List<LastShows>): List<LastShows> {
        val filteredRecordings = mutableListOf<LastShows>()
        lastShowsList.forEach { lastShow ->
            val filteredEvents = lastShow.events.filter { event -> filteredChannelIds.contains(event.channelId) }
            // For example, a group with events on channels a and b keeps only the a event when the
            // allowed ids are [a]. With allowed ids [] the group is dropped.
            if (filteredEvents.isNotEmpty()) {
                val filteredLastShows = lastShow.copy(events = filteredEvents)
                val rawGenreRecordings = recordingsGrouper.groupShows(filteredLastShows, useRawGenre)
                filteredRecordings.add(rawGenreRecordings)
            }
        }
        return filteredRecordings
    }
}
