/*
 * Takes the user-and-channels pair built by UserChannelsPairer and saves those channels for that
 * user through the channel repository. It returns the resulting channel list items.
 */
package app.epg

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.functions.Function

class UserChannelsSaver(
    val parent: MediaDeps,
) : Function<Any, io.reactivex.rxjava3.core.Single<List<com.milevo.android.data.model.ChannelListItem>>> {
    override fun apply(value: Any): io.reactivex.rxjava3.core.Single<List<com.milevo.android.data.model.ChannelListItem>> {
        val (user, channels) = value as Pair<User, List<Channel>>
        return parent.channelRepository.saveUserChannels(user, channels)
    }
}
