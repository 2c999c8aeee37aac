package channels

import ad.CdnSync
import app.tasks.MediaInfoRepository

/**
 * Holds the media info repository and the CDN lists the channels are loaded from.
 */
class ChannelLoader(val mediaInfoRepository: MediaInfoRepository, val cdnSync: CdnSync)
