/*
 * Loads the saved user channel list, which is requested without the user. It pairs the list with
 * the incoming user through UserListPair, for ChannelsAndItemsLoader.
 */
package app.epg

import com.milevo.android.data.model.User

internal class UserChannelsFetcher(
    private val loader: LastShowsLoader,
) : io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.Single<Any>> {
    override fun apply(user: Any): io.reactivex.rxjava3.core.Single<Any> {
        user as User
        val channelRepository = loader.userRepository.getUserChannelList()
        return channelRepository.map(UserListPair(user))
    }
}
