package channels

import app.tasks.ChannelRepository
import id.AppsDao

/**
 * Holds the channel repository and the stored apps, the two places a played source is looked up.
 */
class ChannelSearch(val channelRepository: ChannelRepository, val appsDao: AppsDao)
