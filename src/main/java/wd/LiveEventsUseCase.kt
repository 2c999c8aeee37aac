package wd

import app.tasks.MediaApi
import app.tasks.UserRepository

/**
 * The live events of the user's channels, for the live screen.
 */
class LiveEventsUseCase(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi
)
