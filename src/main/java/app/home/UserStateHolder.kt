/*
 * Holds the user repository as a public property with no added behaviour.
 */
package app.home

import app.tasks.UserRepository

class UserStateHolder(val userRepository: UserRepository)
