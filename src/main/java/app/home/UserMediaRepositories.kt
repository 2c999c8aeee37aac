/*
 * Plain holder pairing a user repository with a media API, both public and read-only.
 */
package app.home

import app.tasks.MediaApi
import app.tasks.UserRepository

class UserMediaRepositories(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi
)
