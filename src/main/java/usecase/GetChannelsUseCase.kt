/*
 * Fetches the current user, then that user's channels from the channel repository; if the user
 * lookup fails, the channels are never requested.
 */
package usecase

import app.tasks.ChannelRepository
import app.tasks.UserRepository
import com.milevo.android.data.model.Channel
import io.reactivex.rxjava3.core.Single

/**
 * The channels the signed-in user's plans include.
 */
class GetChannelsUseCase(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) {

    operator fun invoke(): Single<List<Channel>> =
        userRepository.getUser().flatMap { channelRepository.getChannels(it) }
}
