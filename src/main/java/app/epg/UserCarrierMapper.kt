/*
 * Casts the input to User and returns that user's channels from the channel repository.
 */
package app.epg

import com.milevo.android.data.model.User

internal class UserCarrierMapper(
    private val deps: FeedDeps,
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(user: Any): Any {
        user as User
        return deps.channelRepository.getChannels(user)
    }
}
