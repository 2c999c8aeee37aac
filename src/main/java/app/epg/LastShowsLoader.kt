/*
 * Builds a section's last shows for the user's channels. The carrier id, the visible channel ids
 * and the media categories are fetched in parallel, zipped into a Triple and sent to
 * getLastShowsByFilter. Events that the user's capabilities do not allow are then removed from
 * each group.
 */
package app.epg

import app.providers.UserCapabilitiesControllerProvider
import utils.DeviceUtils
import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.MediaInfoRepository
import app.tasks.UserRepository
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.MediaCategory

class LastShowsLoader(
    val mediaRepository: MediaApi,
    val mediaInfoRepository: MediaInfoRepository,
    val userRepository: UserRepository,
    val channelRepository: ChannelRepository,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider
) {

    fun loadLastShows(section: MediaCategory.Names): io.reactivex.rxjava3.core.Single<List<LastShows>> {
        val userId = userRepository.getCarrierId()
        // getUser, then UserChannelsFetcher pairs the user with their saved entries, and then
        // ChannelsAndItemsLoader yields the visible channel ids.
        val channels = userRepository.getUser().flatMap(
            UserChannelsFetcher(this)
        ).flatMap(
            ChannelsAndItemsLoader(this)
        )
        // Holds the media categories, which become the third element of the Triple.
        val appVersion = mediaInfoRepository.getCategories()

        return io.reactivex.rxjava3.core.Single.zip(
            userId,
            channels,
            appVersion,
            DeviceUtils.TRIPLE_ZIPPER
        ).flatMap {
            // The zipper's output is cast to Triple, and its elements keep the zip order: carrier
            // id, channel ids, categories.
            it as Triple<*, *, *>
            // Each group is then copied with only its allowed events. Groups left empty are kept,
            // and the capabilities controller is fetched again for each event.
            mediaRepository.getLastShowsByFilter(it.first as String, section, it.second as List<String>, it.third as List<MediaCategory>)
        }.map {
            (it as List<LastShows>).map { lastShows ->
                lastShows.copy(
                    events = lastShows.events.filter { event ->
                        userCapabilitiesControllerProvider.get().isEventAllowed(event)
                    }
                )
            }
        }

    }
}
