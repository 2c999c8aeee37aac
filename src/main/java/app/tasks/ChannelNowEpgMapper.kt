/*
 * Once categories and genres arrive as a pair, builds a ChannelNowEpg for one fixed channel. The
 * held raw events are mapped with the pair's categories first and its genres second. The optional
 * total count is wrapped in ChannelPageInfo, which reports pages of ten items.
 */
package app.tasks

import com.milevo.android.data.entity.media.mapper.EventEntityMapper
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelNow
import com.milevo.android.data.model.ChannelNowEpg
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre

class ChannelNowEpgMapper(
    private val channel: Channel,
    private val events: List<EventEntity>,
    private val count: Int?,
) : io.reactivex.rxjava3.functions.Function<Pair<List<MediaCategory>, List<MediaGenre>>, ChannelNowEpg> {
    override fun apply(params: Pair<List<MediaCategory>, List<MediaGenre>>): ChannelNowEpg =
        ChannelNowEpg(
            now = ChannelNow(
                channel = channel,
                events = EventEntityMapper.toEvents(
                    events,
                    params.first,
                    params.second,
                    null
                )
            ),
            pageInfo = ChannelPageInfo(channel, count)
        )
}
