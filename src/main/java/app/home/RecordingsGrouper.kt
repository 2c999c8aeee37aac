/*
 * Holds the repositories, string provider and logger that the home loaders reach through it. It
 * also relabels a last-shows group according to its GroupBy type.
 */
package app.home

import app.log.Logger
import providers.StringProvider
import app.tasks.ChannelRepository
import app.tasks.MediaApi
import app.tasks.UserRepository
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.LastShows
import com.milevo.tivify.app.tv.R

class RecordingsGrouper(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
    val channelRepository: ChannelRepository,
    val stringProvider: StringProvider,
    val logger: Logger
) {

    // Replaces the group title with a label that matches the group type.
    fun groupShows(shows: LastShows, useRawGenre: Boolean): LastShows {
        // Unknown ids make valueOf throw, so they fall through to the genre branch as null.
        val groupBy = try {
            GroupBy.valueOf(shows.groupBySpec.id)
        } catch (e: Throwable) {
            null
        }
        // Pending and watch-later groups get fixed strings. Other groups use the raw spec name
        // when useRawGenre is set, and otherwise that name formatted into
        // recordings_genre_unformatted.
        val groupText = when (groupBy) {
            GroupBy.PendingRecord -> stringProvider.getString(R.string.category_pending_recording)
            GroupBy.WatchLaterRecord -> stringProvider.getString(R.string.category_watch_later)
            else -> if (useRawGenre) shows.groupBySpec.name
            else stringProvider.getFormattedString(R.string.recordings_genre_unformatted, shows.groupBySpec.name)
        }
        // The label is stored in the icon field of the copied spec, and the id and name are kept.
        val groupSpec = shows.groupBySpec.copy(icon = groupText)
        return shows.copy(groupBySpec = groupSpec)
    }
}
