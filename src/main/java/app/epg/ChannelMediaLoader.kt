/*
 * Unpacks a Pair of a User and a channel list, as UserPairLoader builds it, and searches shows on
 * those channels for the carrier and category fixed at construction.
 */
package app.epg

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.User

internal class ChannelMediaLoader(
    private val deps: ChannelMediaDeps,
    private val carrierId: String,
    private val categoryId: String,
) :
    io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(pair: Any): Any {
        pair as Pair<*, *>
        val user = pair.first as User
        val channels = pair.second as List<Channel>
        return deps.mediaRepository.searchShows(user, channels, carrierId, categoryId)
    }

}
