package app.channels

import app.tasks.ChannelRepository

/**
 * Gives the user's channel list through the channel repository.
 */
class ChannelListSource(val channelRepository: ChannelRepository)
