package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi

/**
 * Holds the channel and media repositories; no logic.
 */
class ChannelMediaSource(
    val channelRepository: ChannelRepository,
    val mediaRepository: MediaApi,
)
