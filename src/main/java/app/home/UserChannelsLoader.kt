/*
 * Filters the user's channel list through the channel repository for this user and reduces the
 * result to channel ids. It then passes those ids to ChannelEventsFetcher to get the matching last
 * shows.
 */
package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class UserChannelsLoader(private val recordingsGrouper: RecordingsGrouper, private val user: User) :
    io.reactivex.rxjava3.functions.Function<List<String>, io.reactivex.rxjava3.core.Single<List<LastShows>>> {
    override fun apply(userChannelList: List<String>): io.reactivex.rxjava3.core.Single<List<LastShows>> {
        return recordingsGrouper.channelRepository
            .filterChannels(user, userChannelList)
            .map { items -> items.map { it.channel.id } }
            .flatMap(ChannelEventsFetcher(recordingsGrouper, user))
    }
}
