/*
 * Bundles the user, channel and media repositories for a show search. invoke loads the user,
 * UserPairLoader pairs the user with their channels, and ChannelMediaLoader searches with the
 * query in the carrier slot and an empty category.
 */
package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository
import com.milevo.android.data.model.SearchShowsResult
import io.reactivex.rxjava3.core.Single

class ChannelMediaDeps(
    val userRepository: UserRepository,
    val channelRepository: ChannelRepository,
    val mediaRepository: MediaApi,
) {

    /** The shows found for [query] on the user's channels. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(query: String): Single<List<SearchShowsResult>> =
        userRepository.getUser()
            .flatMap { UserPairLoader(this).apply(it) as Single<Any> }
            .flatMap { ChannelMediaLoader(this, query, "").apply(it) as Single<List<SearchShowsResult>> }
}
