package content

import app.epg.ChannelEventLoader
import app.epg.MediaRepoLoader
import app.log.Logger

/**
 * The loaders of the channel content that plays.
 */
class ContentRepository(
    val channelEventLoader: ChannelEventLoader,
    val mediaRepoLoader: MediaRepoLoader,
    val logger: Logger,
)
