/*
 * Starts the chain that loads last shows for a user's channels. An anonymous user gets an empty
 * list at once, with no repository call. Otherwise the user's channel ids go to
 * UserChannelListLoader.
 */
package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class UserChannelsFunction(
    val repositories: HomeDataRepositories,
    val channelLimit: Int
) : io.reactivex.rxjava3.functions.Function<User, io.reactivex.rxjava3.core.Single<List<LastShows>>> {
    override fun apply(user: User): io.reactivex.rxjava3.core.Single<List<LastShows>> {
        if (user.isAnonymous())
            return io.reactivex.rxjava3.core.Single.just(emptyList())

        return repositories.userRepository
            .getUserChannels()
            .flatMap(UserChannelListLoader(repositories, user, channelLimit))
    }
}
