/*
 * Pairs the User fixed at construction with incoming saved channel entries, which is the shape
 * ChannelsAndItemsLoader expects.
 */
package app.epg

import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.model.User

internal class UserListPair(
    private val user: User,
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(channels: Any): Pair<User, List<UserChannelListItemEntity>> {
        channels as List<UserChannelListItemEntity>
        return Pair(user, channels)
    }
}
