/*
 * Chooses the home recordings feed for a user. Guests get an empty list, and other users get their
 * channel-filtered last shows. Users with addons enabled also get an addons group merged in.
 */
package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class HomeContentLoader(private val recordingsGrouper: RecordingsGrouper) : io.reactivex.rxjava3.functions.Function<User, io.reactivex.rxjava3.core.Single<List<LastShows>>> {
    override fun apply(user: User): io.reactivex.rxjava3.core.Single<List<LastShows>> {
        return when {
            user.isGuest -> io.reactivex.rxjava3.core.Single.just(emptyList())
            user.isAddonsEnabled -> {
                val channelIds = recordingsGrouper.userRepository.getUserChannels()
                    .flatMap(UserChannelsLoader(recordingsGrouper, user))
                // Addon failures are logged and replaced by an empty list, so the zip still emits
                // the recordings instead of failing.
                val addonDetails = recordingsGrouper.userRepository.getAddons().doOnError(
                    ErrorLogConsumer(recordingsGrouper.logger)
                )
                    .onErrorReturnItem(emptyList())
                // Zip waits for both Singles and emits one pair of channel shows and addon
                // details.
                val recordingsAddonZip = io.reactivex.rxjava3.kotlin.Singles.zip(channelIds, addonDetails)
                recordingsAddonZip.map(RecordingsAndAddonsMerger(recordingsGrouper, user))
            }
            else -> recordingsGrouper.userRepository
                .getUserChannels()
                .flatMap(UserChannelsLoader(recordingsGrouper, user))
        }
    }
}
