package sources

import app.tasks.MediaApi
import app.tasks.UserRepository

/**
 * Holds the user repository and the media repository the event lists are loaded from.
 */
class EventListSource(val userRepository: UserRepository, val mediaRepository: MediaApi)
