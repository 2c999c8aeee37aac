package app.epg

import app.tasks.MediaApi
import app.tasks.UserRepository

/**
 * Holds the user and media repositories for media type selection.
 */
internal class UserMediaDeps(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
)
