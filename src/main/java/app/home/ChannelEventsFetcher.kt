/*
 * Fetches last shows from the media repository and keeps only events on the given channel ids.
 * Surviving groups are relabelled, and raw genre names are used when the user has addons enabled.
 */
package app.home

import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User

class ChannelEventsFetcher(private val recordingsGrouper: RecordingsGrouper, private val user: User) :
    io.reactivex.rxjava3.functions.Function<List<String>, io.reactivex.rxjava3.core.Single<List<LastShows>>> {
    override fun apply(filteredChannelIds: List<String>): io.reactivex.rxjava3.core.Single<List<LastShows>> {
        val useRawGenre = user.isAddonsEnabled
        return recordingsGrouper.mediaRepository.getLastShows(0.toString())
            .map(LastShowsFilter(recordingsGrouper, useRawGenre, filteredChannelIds))
    }
}
