/*
 * Merges the server's channel list with a user's saved channel list, matching the two only by
 * name, into one numbered list of ChannelListItem values.
 */
package app.tasks

import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem

class ChannelListMerger(
    private val userChannels: List<UserChannelListItemEntity>,
) : io.reactivex.rxjava3.functions.Function<List<Channel>, List<ChannelListItem>> {
    // User-ordered channels come first (renumbered from 1), channels unknown to the user list are appended after them
    override fun apply(channels: List<Channel>): List<ChannelListItem> {
        val newChannels = channels.filterNot { ch -> userChannels.any { uch -> ch.name == uch.name } }
        // Items follow the sequence of the user list, not its stored order values, which the
        // renumbering overwrites. User entries with no matching server channel are dropped, and a
        // name listed twice in the user list yields two items.
        val userChannelsLst = userChannels.filter { uch -> channels.any { uch.name == it.name } }.mapNotNull { uch ->
            channels.find { uch.name == it.name }?.let { ChannelListItem(uch.order, it, uch.top) }
        }.mapIndexed { idx, uch -> uch.copy(order = idx + 1) }
        // For example, two user matches and three unlisted channels give orders 1 and 2, then 3, 4
        // and 5, and every appended item has top set to false.
        val newChannelsLst =
            newChannels.mapIndexed { idx, c -> ChannelListItem(userChannelsLst.size + idx + 1, c, false) }
        return userChannelsLst + newChannelsLst
    }
}
