/*
 * Pairs the User fixed at construction with an incoming channel list, which is the shape
 * ChannelMediaLoader unpacks.
 */
package app.epg

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.User

internal class UserItemsPair(
    private val user: User,
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(channels: Any): Any {
        channels as List<Channel>

        return Pair(user, channels)
    }
}
