package ch

import app.tasks.MediaApi
import app.tasks.UserRepository
import platform.PlatformProvider

/**
 * Content related to the one on the details screen, for the user and this platform.
 */
class RelatedContentUseCase(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
    val platformProvider: PlatformProvider
)
