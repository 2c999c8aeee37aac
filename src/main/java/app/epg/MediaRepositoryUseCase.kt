package app.epg

import app.tasks.MediaApi

/**
 * Wraps a single MediaApi so it can be passed around as one object.
 */
class MediaRepositoryUseCase(
    val mediaRepository: MediaApi,
)
