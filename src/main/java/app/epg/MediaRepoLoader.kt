package app.epg

import app.tasks.MediaApi

/**
 * Holds only the media repository.
 */
class MediaRepoLoader(
    val mediaRepository: MediaApi,
)
