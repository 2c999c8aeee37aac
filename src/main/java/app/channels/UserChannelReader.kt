package app.channels

import app.tasks.UserRepository

/**
 * Holds only the user repository, for reading the user's channels.
 */
class UserChannelReader(val userRepository: UserRepository)
