/*
 * Passes the user repository's current user through as a Single, without changing it.
 */
package app.home

import com.milevo.android.data.model.User
import app.tasks.UserRepository

class CurrentUserProvider(
    val userRepository: UserRepository
){
    fun getUser(): io.reactivex.rxjava3.core.Single<User> =
        userRepository.getCurrentUser()
}
