/*
 * Fetches user data for the given user's id under the fixed key chosen at construction. It returns
 * the repository result untyped.
 */
package app.home

import com.milevo.android.data.model.User

class UserScopedFetcher(
    private val holder: UserRepositoryHolder,
    private val key: String
) : io.reactivex.rxjava3.functions.Function<User, Any> {
    override fun apply(user: User): Any = holder.userRepository.getUserData(user.id, key)
}
