/*
 * Narrows the user's channel ids to channel items with filterUserChannels, then loads the last
 * shows for those channels through ShowsByChannelLoader. channelLimit is passed on unchanged.
 */
package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class UserChannelListLoader(
    val repositories: HomeDataRepositories,
    val user: User,
    val channelLimit: Int
) : io.reactivex.rxjava3.functions.Function<List<String>, io.reactivex.rxjava3.core.Single<List<LastShows>>> {
    override fun apply(channelList: List<String>): io.reactivex.rxjava3.core.Single<List<LastShows>> {
        return repositories.channelRepository
            .filterUserChannels(user, channelList)
            .flatMap(ShowsByChannelLoader(repositories, channelLimit))
    }

}
