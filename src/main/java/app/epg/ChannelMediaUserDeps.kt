/*
 * Bundles the channel, media and user repositories. invoke loads the user and lets
 * DateGroupedLoader choose, by the user's restriction, how the channel's date-grouped last shows
 * are fetched.
 */
package app.epg

import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository
import com.milevo.android.data.model.LastShows
import io.reactivex.rxjava3.core.Single

class ChannelMediaUserDeps(
    val channelRepository: ChannelRepository,
    val mediaRepository: MediaApi,
    val userRepository: UserRepository,
) {

    /** The channel's last shows grouped by date, first page only. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(channelId: String): Single<List<LastShows>> =
        userRepository.getUser().flatMap { DateGroupedLoader(this, channelId).apply(it) as Single<List<LastShows>> }
}
