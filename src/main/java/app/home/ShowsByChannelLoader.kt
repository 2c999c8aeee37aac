/*
 * Fetches the last shows with channelLimit as the count. It then keeps only events on the given
 * channels through LastShowsFilter2, which drops any group left empty.
 */
package app.home

import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.LastShows

class ShowsByChannelLoader(
    val repositories: HomeDataRepositories,
    val channelLimit: Int
) : io.reactivex.rxjava3.functions.Function<List<ChannelListItem>, io.reactivex.rxjava3.core.Single<List<LastShows>>> {
    override fun apply(channels: List<ChannelListItem>): io.reactivex.rxjava3.core.Single<List<LastShows>> {
        return repositories.mediaRepository
            .getLastShowsByCount(channelLimit)
            .map(LastShowsFilter2(repositories, channels))
    }
}
