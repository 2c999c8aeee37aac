/*
 * Pairs the user and media repositories; EventsByKindLoader reads the media repository from it.
 */
package app.epg

import app.tasks.MediaApi
import app.tasks.UserRepository

class UserMediaSource(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
)
