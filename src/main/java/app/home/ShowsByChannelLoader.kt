package app.home

import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.LastShows

/**
 * Requests last shows by count channelLimit, then keeps only those on the given channels.
 */
class ShowsByChannelLoader(
    val repositories: HomeDataRepositories,
    val channelLimit: Int
) : gi.e<List<ChannelListItem>, ei.o_2<List<LastShows>>> {
    override fun apply(channels: List<ChannelListItem>): ei.o_2<List<LastShows>> {
        return repositories.mediaRepository
            .getLastShowsByCount(channelLimit)
            .n(LastShowsFilter2(repositories, channels))
    }
}
