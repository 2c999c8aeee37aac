/*
 * Holds only the media API; callers read it as mediaRepository.
 */
package app.epg

import app.tasks.MediaApi

class MediaRepoReader(val mediaRepository: MediaApi)
