package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi
import com.milevo.android.data.model.LastShows
import io.reactivex.rxjava3.core.Single

/**
 * Holds the channel and media repositories, and loads the last shows of a fast channel.
 */
class ChannelMediaSource(
    val channelRepository: ChannelRepository,
    val mediaRepository: MediaApi,
) {

    /** The last shows of a fast channel, looked up by the channel's name. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(channelId: String): Single<List<LastShows>> =
        channelRepository.getChannel(channelId).flatMap { ChannelNameEventLoader(this).apply(it) as Single<List<LastShows>> }
}
