package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository

/**
 * Holds the channel, media and user repositories for date-grouped loading.
 */
class ChannelMediaUserDeps(
    val channelRepository: ChannelRepository,
    val mediaRepository: MediaApi,
    val userRepository: UserRepository,
)
