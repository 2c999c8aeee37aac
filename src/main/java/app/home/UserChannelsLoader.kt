package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class UserChannelsLoader(private val recordingsGrouper: RecordingsGrouper, private val user: User) :
    gi.e<List<String>, ei.o_2<List<LastShows>>> {
    override fun apply(userChannelList: List<String>): ei.o_2<List<LastShows>> {
        // Filters the user's channels through the repository, then fetches last shows limited to
        // the ids that result.
        return recordingsGrouper.channelRepository
            .filterChannels(user, userChannelList)
            .n(com.google.gson.internal.c_2.a)
            .j(ChannelEventsFetcher(recordingsGrouper, user))
    }
}
