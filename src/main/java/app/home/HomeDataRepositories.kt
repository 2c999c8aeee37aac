/*
 * Bundles the user, media and channel repositories so the last-shows functions share one argument.
 */
package app.home

import app.tasks.ChannelRepository
import app.tasks.MediaRepository
import app.tasks.UserRepository

class HomeDataRepositories(
    val userRepository: UserRepository,
    val mediaRepository: MediaRepository,
    val channelRepository: ChannelRepository
)
