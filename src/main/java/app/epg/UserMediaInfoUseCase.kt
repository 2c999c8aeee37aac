package app.epg

import app.providers.UserCapabilitiesControllerProvider
import app.tasks.MediaApi
import app.tasks.MediaInfoRepository
import app.tasks.UserRepository

/**
 * Holds the user and media repositories, the media categories and the user's access policy for
 * the playback options of an event.
 */
class UserMediaInfoUseCase(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
    val mediaInfoRepository: MediaInfoRepository,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
)
