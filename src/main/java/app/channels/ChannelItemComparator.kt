package app.channels

import util.ChannelTextCompare
import com.milevo.android.data.model.ChannelListItem

/**
 * Compares channel list items by their sort key.
 */
class ChannelItemComparator : Comparator<ChannelListItem> {
    override fun compare(o: ChannelListItem, o1: ChannelListItem): Int {
        // Order comes only from sortKey text, so items with equal keys compare as 0.
        return ChannelTextCompare.compare(o.sortKey(), o1.sortKey())
    }
}
