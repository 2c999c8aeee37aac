package usecase

import com.milevo.android.data.model.Channel
import com.milevo.tvapp.provider.ChannelSearcher
import io.reactivex.rxjava3.core.Single

/**
 * The one channel of the user's channels that a spoken or typed name means: the channel whose
 * title or name equals it once both are normalized, else the first whose title or name contains
 * it. Fails with NoSuchElementException when none does.
 */
class FindOneChannelByNameUseCase(private val getChannels: GetChannelsUseCase) {

    operator fun invoke(name: String): Single<Channel> =
        getChannels().map { channels ->
            val wanted = ChannelSearcher.normalize(name)
            val names = { channel: Channel -> listOfNotNull(channel.title, channel.name).map(ChannelSearcher::normalize) }
            if (wanted.isEmpty()) throw NoSuchElementException("no channel for an empty name")
            channels.firstOrNull { channel -> names(channel).any { it == wanted } }
                ?: channels.firstOrNull { channel -> names(channel).any { it.contains(wanted) } }
                ?: throw NoSuchElementException("no channel named $name")
        }
}
