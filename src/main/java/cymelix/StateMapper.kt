package cymelix

import app.channels.CymeLixState
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.LastShows

/**
 * The channel's isFastChannel becomes the fastChannel flag that RowsBuilder uses to choose row
 * titles.
 */
object StateMapper : io.reactivex.rxjava3.functions.Function< Pair<Channel, List<LastShows>>, CymeLixState > {

    /**
     * Combines channel title with list of LastShows to render rows.
     */
    override fun apply(second: Pair<Channel, List<LastShows>>) = CymeLixState(
            second.first.title,
            second.second,
            second.first.isFastChannel )
}
