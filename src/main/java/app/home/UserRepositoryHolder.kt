/*
 * Plain holder for one user repository, which UserScopedFetcher reads.
 */
package app.home

import app.tasks.UserRepository

class UserRepositoryHolder(
    val userRepository: UserRepository
)
