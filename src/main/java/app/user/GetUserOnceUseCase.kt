package app.user

import app.tasks.UserRepository
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single

/**
 * The signed-in user as stored, read once.
 */
class GetUserOnceUseCase(private val userRepository: UserRepository) {
    operator fun invoke(): Single<User> = userRepository.getUser()
}
