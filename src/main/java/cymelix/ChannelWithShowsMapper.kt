package cymelix

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.LastShows

/**
 * Packs channel with related shows for downstream actions.
 */
class ChannelWithShowsMapper(

    private val channel: Channel

) : io.reactivex.rxjava3.functions.Function< List<LastShows>, Pair<Channel, List<LastShows>> > {

    /**
     * Keeps the channel next to its shows so later steps can read both.
     */
    override fun apply(lastShows: List<LastShows>) = Pair(channel, lastShows)
}
