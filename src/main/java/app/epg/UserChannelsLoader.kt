/*
 * Maps a User to a Single of that user paired with their channels, ready for UserChannelsSaver.
 */
package app.epg

import com.milevo.android.data.model.User
import io.reactivex.rxjava3.functions.Function

class UserChannelsLoader(
    val parent: MediaDeps,
) : Function<Any, io.reactivex.rxjava3.core.Single<Any>> {
    override fun apply(value: Any): io.reactivex.rxjava3.core.Single<Any> {
        val user = value as User
        return parent.userRepository.userChannels().map(UserChannelsPairer(user))
    }
}
