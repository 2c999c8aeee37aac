package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository

/**
 * Holds the user, channel and media repositories for channel media loading.
 */
internal class ChannelMediaDeps(
    val userRepository: UserRepository,
    val channelRepository: ChannelRepository,
    val mediaRepository: MediaApi,
)
