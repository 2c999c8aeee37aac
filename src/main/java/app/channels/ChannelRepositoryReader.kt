package app.channels

import app.tasks.ChannelRepository

/**
 * Holds only the channel repository, for reading channels.
 */
class ChannelRepositoryReader(val channelRepository: ChannelRepository)
