package app.channels

import app.tasks.ChannelRepository

/**
 * Holds only the channel repository, for the channel list.
 */
class ChannelListSource(val channelRepository: ChannelRepository)
