package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class UserChannelsFunction(
    val repositories: HomeDataRepositories,
    val channelLimit: Int
) : gi.e<User, ei.o_2<List<LastShows>>> {
    override fun apply(user: User): ei.o_2<List<LastShows>> {
        // Anonymous users get an empty list immediately, and no repository is queried for them.
        if (user.isAnonymous)
            return ei.o_2.m(emptyList())

        return repositories.userRepository
            .getUserChannelList()
            .j(UserChannelListLoader(repositories, user, channelLimit))
    }
}
