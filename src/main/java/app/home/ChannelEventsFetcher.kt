package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class ChannelEventsFetcher(private val recordingsGrouper: RecordingsGrouper, private val user: User) :
    gi.e<List<String>, ei.o_2<List<LastShows>>> {
    override fun apply(filteredChannelIds: List<String>): ei.o_2<List<LastShows>> {
        // Users with addons enabled get raw genre titles; others get the formatted genre label.
        val useRawGenre = user.isAddonsEnabled
        return recordingsGrouper.mediaRepository.getLastShows(0)
            .n(LastShowsFilter(recordingsGrouper, useRawGenre, filteredChannelIds))
    }
}
