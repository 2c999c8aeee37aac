/*
 * Pairs the user and media repositories; AnonymousGuardLoader reads the media repository from it.
 */
package app.epg

import app.tasks.MediaApi
import app.tasks.UserRepository

class EpgSourceHolder(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
)
