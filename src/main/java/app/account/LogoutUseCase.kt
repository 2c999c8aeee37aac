package app.account

import app.tasks.UserRepository
import io.reactivex.rxjava3.core.Single

/**
 * Signs the user out at the backend and forgets the stored user and credentials; emits true when
 * done.
 */
class LogoutUseCase(private val userRepository: UserRepository) {
    fun logout(): Single<Boolean> = userRepository.logout().toSingleDefault(true)
}
