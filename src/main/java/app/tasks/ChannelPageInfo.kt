package app.tasks

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.PaginationInfoProvider

class ChannelPageInfo(private val channel: Channel, private val count: Int?) : PaginationInfoProvider {
    // Pages of 10 items, a partial last page counts as a page
    override fun getPageCount(): Int {
        // Throws if count is null. Example: 25 items give 25 / 10 = 2, plus one partial page, so
        // 3.
        return (count!! / 10).let { if (count % 10 != 0) it + 1 else it }
    }

    override fun getCount(): Int {
        return count!!
    }

    override fun getChannelName(): String {
        return channel.channelKey
    }
}
