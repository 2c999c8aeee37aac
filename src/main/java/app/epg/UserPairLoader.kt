/*
 * Fetches the user's channels and pairs them with that user through UserItemsPair, which produces
 * the input that ChannelMediaLoader takes.
 */
package app.epg

import com.milevo.android.data.model.User

internal class UserPairLoader(
    private val deps: ChannelMediaDeps,
) :
    io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(user: Any): Any {
        user as User
        val channelRepository = deps.channelRepository.getChannels(user)
        return channelRepository.map(UserItemsPair(user))
    }
}
