package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

/**
 * Filters channelList for this user, then loads last shows restricted to the resulting channels.
 */
class UserChannelListLoader(
    val repositories: HomeDataRepositories,
    val user: User,
    val channelLimit: Int
) : gi.e<List<String>, ei.o_2<List<LastShows>>> {
    override fun apply(channelList: List<String>): ei.o_2<List<LastShows>> {
        return repositories.channelRepository
            .filterUserChannels(user, channelList)
            .j(ShowsByChannelLoader(repositories, channelLimit))
    }

}
