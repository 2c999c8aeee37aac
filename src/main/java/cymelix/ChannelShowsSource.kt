package cymelix

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.LastShows

/**
 * Loads the next shows of the channel when [fromCache] is set; otherwise its last shows,
 * from the fast-channel source for fast channels. The shows are paired with the channel.
 */
class ChannelShowsSource(
    private val fromCache: Boolean,
    private val viewModel: CymeLixViewModel,
    private val channelId: String
) : io.reactivex.rxjava3.functions.Function< Channel, io.reactivex.rxjava3.core.Single<Pair<Channel, List<LastShows>>> > {

    override fun apply(channel: Channel): io.reactivex.rxjava3.core.Single<Pair<Channel, List<LastShows>>> {
        // When fromCache is set, next shows are loaded even for fast channels.
        val shows: io.reactivex.rxjava3.core.Single<List<LastShows>> = if( fromCache ) viewModel.nextShowsUseCase( channelId )
        else when {
            // All use cases get channelId, not a value read from channel.
            channel.isFastChannel -> viewModel.fastChannelLastShowsUseCase( channelId )
            else -> viewModel.lastShowsUseCase( channelId )
        }
        return shows.map( ChannelWithShowsMapper( channel ) )
    }
}
