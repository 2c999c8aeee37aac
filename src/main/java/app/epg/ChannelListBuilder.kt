/*
 * Turns all channels and the user's channel list items into the ids of visible channels. A channel
 * is kept when a non-removed item's channel has the same name. If the user has saved entries, the
 * channel must also be default or have an entry that is not hidden.
 */
package app.epg

import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem

internal class ChannelListBuilder(
    private val userChannelItems: List<UserChannelListItemEntity>,
    private val loader: LastShowsLoader,
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(channelsItems: Any): List<String> {
        channelsItems as Pair<List<Channel>, List<ChannelListItem>>


        val (channels, items) = channelsItems
        val userChannelListApiItems = items.filter { !it.isRemoved }.map {
            it.channel
        }
        val allChannels = channels.filter {
            userChannelListApiItems.any { userChannelListApi ->
                userChannelListApi.name == it.name
            }
        }
        return if (userChannelItems.isEmpty()) {
            allChannels.map(Channel::channelId)
        } else {
            // Example: kept channels A (default), B and C, with entry B hidden and entry C
            // visible, give the ids of A and C. find uses the first entry with the same name.
            allChannels.filter { channel ->
                channel.isDefault || run {
                    val userChannelEntity = userChannelItems.find {
                        channel.name == it.name
                    }
                    userChannelEntity != null && !userChannelEntity.isHidden
                }
            }.map(Channel::channelId)
        }
    }
}
