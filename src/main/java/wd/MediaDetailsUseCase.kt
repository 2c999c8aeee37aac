package wd

import app.tasks.MediaApi
import app.tasks.MediaInfoRepository

/**
 * The media and its stored media info, for the details screen.
 */
class MediaDetailsUseCase(
    val mediaRepository: MediaApi,
    val mediaInfoRepository: MediaInfoRepository
)
