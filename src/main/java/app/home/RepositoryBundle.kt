/*
 * Groups four repositories so that UserAppStateMapper and its zip function can be built from one
 * argument.
 */
package app.home

import app.tasks.ChannelRepository
import app.tasks.MediaInfoRepository
import app.tasks.MediaRepository
import app.tasks.UserRepository

class RepositoryBundle(val userRepository: UserRepository, val mediaInfoRepository: MediaInfoRepository, val mediaRepository: MediaRepository, val channelRepository: ChannelRepository)
