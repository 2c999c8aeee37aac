/*
 * Holds only the media API, kept in the mediaRepository property.
 */
package app.epg

import app.tasks.MediaApi

class MediaRepoBridge(val mediaRepository: MediaApi)
