/*
 * Gives guests an empty list. For other users it zips categories, genres and the user's channels,
 * passes them to UserChannelsZipFunction, and replaces any failure in those steps with an empty
 * list.
 */
package app.home

import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Singles

class UserAppStateMapper(val repositories: RepositoryBundle) : Function<User, Single<out List<Any>>> {
    override fun apply(user: User): Single<out List<Any>> {
        return if (user.isGuest) {
            Single.just(emptyList())
        } else {
            Singles.zip(repositories.mediaInfoRepository.getCategories(), repositories.mediaInfoRepository.getGenres()
            , repositories.userRepository.getUserChannels())
                .flatMap(UserChannelsZipFunction(repositories, user))
                .onErrorReturnItem(emptyList())
        }
    }
}
