/*
 * Holds the user, channel and media repositories that CarrierChannelsMapper and UserCarrierMapper
 * read.
 */
package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository

class FeedDeps(
    val userRepository: UserRepository,
    val channelRepository: ChannelRepository,
    val mediaRepository: MediaApi,
)
