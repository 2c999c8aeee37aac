package app.channels

import app.tasks.ChannelRepository

/**
 * Holds only the channel repository and has no behaviour of its own.
 */
class ChannelRepositoryReader(val channelRepository: ChannelRepository)
