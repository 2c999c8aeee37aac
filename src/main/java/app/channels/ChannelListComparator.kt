package app.channels

import util.ChannelTextCompare
import com.milevo.android.data.model.ChannelListItem

/**
 * Compares channel list items by their sort key.
 */
class ChannelListComparator : Comparator<ChannelListItem> {
    override fun compare(o: ChannelListItem, o1: ChannelListItem): Int {
        // Same ordering as ChannelItemComparator; only sortKey values are compared.
        return ChannelTextCompare.compare(o.sortKey(), o1.sortKey())
    }
}
