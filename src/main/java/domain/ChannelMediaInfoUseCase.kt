package domain

import app.providers.UserCapabilitiesControllerProvider
import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.MediaInfoRepository
import app.tasks.UserRepository
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import io.reactivex.rxjava3.core.Single

/**
 * What the channel screen shows: the user's channels, and the categories and genres of the media.
 */
class ChannelMediaInfoUseCase(
    val mediaRepository: MediaApi,
    val mediaInfoRepository: MediaInfoRepository,
    val userRepository: UserRepository,
    val channelRepository: ChannelRepository,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider
) {

    fun getChannels(): Single<List<Channel>> = userRepository.userChannels()

    fun getChannel(channelId: String): Single<Channel> = channelRepository.getChannel(channelId)

    fun getCategories(): Single<List<MediaCategory>> = mediaInfoRepository.getCategories()

    fun getGenres(): Single<List<MediaGenre>> = mediaInfoRepository.getGenres()
}
