/*
 * Holds the user, media and channel repositories that CarrierSlidersLoader reads and passes on.
 */
package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository

class MediaDeps(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
    val channelRepository: ChannelRepository,
)
