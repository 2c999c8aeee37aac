/*
 * Pairs a fixed channel list with each emitted event list. It also acts as a media3 Subtitle that
 * has a single event at time 0 and no cues.
 */
package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.EventEntity
import androidx.media3.extractor.text.Subtitle

class EventListMapper(private val channels: List<ChannelEntity>) :
    io.reactivex.rxjava3.functions.Function<List<EventEntity>, Pair<List<ChannelEntity>, List<EventEntity>>>, Subtitle {
    override fun apply(events: List<EventEntity>): Pair<List<ChannelEntity>, List<EventEntity>> {
        return Pair(channels, events)
    }

    /**
     * Negative positions point to the only event, at index 0. Any other position returns -1, which
     * means there is no later event.
     */
    override fun getNextEventTimeIndex(position: Long): Int {
        if (position < 0) return 0
        return -1
    }

    /**
     * Only index 0 is valid, and checkArgument throws IllegalArgumentException for any other
     * index.
     */
    override fun getEventTime(index: Int): Long {
        androidx.media3.common.util.Assertions.checkArgument(index == 0)
        return 0
    }

    /**
     * Every position returns an empty list.
     */
    override fun getCues(position: Long): List<androidx.media3.common.text.Cue> {
        return emptyList()
    }

    override fun getEventTimeCount(): Int {
        return 1
    }
}
