package app.channels

import app.tasks.UserRepository

/**
 * Holds only the user repository, for the user's channels.
 */
class UserChannelSource(val userRepository: UserRepository)
