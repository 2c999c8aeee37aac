package app.channels

import app.tasks.ChannelRepository
import com.milevo.android.data.model.Channel
import io.reactivex.rxjava3.core.Single

/**
 * Gives the user's channels, one by id, through the channel repository.
 */
class ChannelListSource(val channelRepository: ChannelRepository) {

    fun loadChannel(channelId: String): Single<Channel> = channelRepository.getChannel(channelId)

    fun get(channelId: String): Single<Channel> = loadChannel(channelId)
}
