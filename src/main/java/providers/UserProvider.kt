package providers

import com.milevo.android.data.model.User

/**
 * The user the app currently runs for: the signed-in one, or the anonymous one before sign-in.
 */
abstract class UserProvider {

    abstract fun currentUser(): User

    /** Takes [user] as the current user from now on. */
    abstract fun update(user: User)

    fun getUser(): User = currentUser()

    fun user(): User = currentUser()

    @get:JvmName("userValue")
    val user: User
        get() = currentUser()
}
