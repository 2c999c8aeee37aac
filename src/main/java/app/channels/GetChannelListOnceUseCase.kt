/*
 * Reads the user's channel list once and keeps it paired with that user's id, so later calls for
 * the same user get the kept list without a request.
 */
package app.channels

import app.tasks.ChannelRepository
import app.tasks.UserRepository
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single

/**
 * The user's channel list, loaded once and then kept; force loads it again.
 */
class GetChannelListOnceUseCase(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) {

    @Volatile
    private var cached: Pair<String, List<ChannelListItem>>? = null

    operator fun invoke(force: Boolean): Single<List<ChannelListItem>> =
        userRepository.getUser().flatMap { getChannelListOnce(force, it) }

    /** The kept list, loaded when there is none yet. */
    fun getChannelList(): Single<List<ChannelListItem>> = invoke(false)

    fun getChannelListOnce(force: Boolean, user: User): Single<List<ChannelListItem>> {
        val kept = cached
        // Reloads when forced, when nothing is kept yet, or when the kept list belongs to another
        // user id.
        if (!force && kept != null && kept.first == user.id) {
            return Single.just(kept.second)
        }
        // Only a successful load replaces the kept list; a failed one leaves the earlier list in
        // place.
        return userRepository.getUserChannelList()
            .flatMap { channelRepository.getChannelListItems(user, it) }
            .doOnSuccess { cached = Pair(user.id, it) }
    }
}
