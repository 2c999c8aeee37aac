/*
 * Pairs the held user with the channel list it receives, as the map step inside
 * UserChannelsLoader.
 */
package app.epg

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.functions.Function

class UserChannelsPairer(
    val user: User,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val channels = value as List<Channel>
        return Pair(user, channels)
    }
}
