package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity
import l3.i_2

class EventListMapper(private val channels: List<ChannelEntity>) :
    gi.e<List<EventEntity>, dj.d_2<List<ChannelEntity>, List<EventEntity>>>, i_2 {
    override fun apply(events: List<EventEntity>): dj.d_2<List<ChannelEntity>, List<EventEntity>> {
        return dj.d_2(channels, events)
    }

    /**
     * Negative positions give 0; every other position gives -1.
     */
    override fun a(position: Long): Int {
        if (position < 0) return 0
        return -1
    }

    override fun b(index: Int): Long {
        bk.w_2.i(index == 0)
        return 0
    }

    /**
     * Non-negative positions return the channel list; negative ones return an empty list.
     */
    override fun c(position: Long): List<*> {
        return if (position >= 0) channels else emptyList<Any>()
    }

    override fun d(): Int {
        return 1
    }
}
