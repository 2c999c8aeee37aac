package app.epg

import app.tasks.AppRepository
import app.tasks.MediaApi
import app.tasks.UserRepository

/**
 * Holds the user, media and app repositories for the apps screen.
 */
class AppContentUseCase(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
    val appRepository: AppRepository,
)
