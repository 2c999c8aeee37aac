/*
 * Maps a User to a Completable. An anonymous user gets one that fails with an Error; any other
 * user gets the parent's media repository result for adding the held id to watch later.
 */
package app.epg

import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

class AnonymousGuardLoader(
    val parent: EpgSourceHolder,
    val id: String,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val user = value as User
        return if (user.isAnonymous()) {
            Completable.error(Error("no action for anonymous user"))
        } else {
            parent.mediaRepository.addToWatchLater(id)
        }
    }
}
