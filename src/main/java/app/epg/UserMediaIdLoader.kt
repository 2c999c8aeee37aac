/*
 * Requests media for the user's account id, from the restricted source when the user is restricted
 * and from the default source otherwise.
 */
package app.epg

import com.milevo.android.data.model.User

internal class UserMediaIdLoader(
    private val deps: UserMediaDeps,
) :
    io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(user: Any): Any {
        user as User

        if (user.isRestricted) {
            return deps.mediaRepository.getRestrictedMediaForAccount(user.account.id)
        } else {
            return deps.mediaRepository.getDefaultMediaForAccount(user.account.id)
        }
    }
}
