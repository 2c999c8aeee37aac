/*
 * Holds a UserRepository as a public constructor property, with no behaviour.
 */
package app.home

import app.tasks.UserRepository

class UserRepositoryHolder2(
    val userRepository: UserRepository
)
