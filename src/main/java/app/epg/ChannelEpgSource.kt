/*
 * Holds the media and channel repositories together so callers can share them.
 */
package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi

class ChannelEpgSource(
    val mediaRepository: MediaApi,
    val channelRepository: ChannelRepository,
)
