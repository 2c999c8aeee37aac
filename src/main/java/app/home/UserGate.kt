/*
 * Lets guests complete at once, while every other user waits on the parent repository's sync
 * Completable, including its errors.
 */
package app.home

import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.functions.Function

class UserGate(val parent: UserSyncSource) : Function<User, CompletableSource> {

    override fun apply(user: User): CompletableSource {
        return if (user.isGuest) {
            Completable.complete()
        } else {
            parent.repository.sync()
        }
    }

}
