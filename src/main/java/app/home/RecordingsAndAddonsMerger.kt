/*
 * Merges channel recordings groups with addon details into one list for users with addons enabled.
 * It inserts a synthetic addons group, then relabels every group through RecordingsGrouper.
 */
package app.home

import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.GroupBySpec
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.User
import com.milevo.tivify.app.tv.R

class RecordingsAndAddonsMerger(private val recordingsGrouper: RecordingsGrouper, private val user: User) :
    io.reactivex.rxjava3.functions.Function<Pair<List<LastShows>, List<AddonDetail>>, List<LastShows>> {
    override fun apply(result: Pair<List<LastShows>, List<AddonDetail>>): List<LastShows> {
        val recordings = result.first
        val addonDetails = result.second
        val completeList = mutableListOf<LastShows>()
        val hasWatchLater = recordings.any {
            // Group ids that name no GroupBy constant make valueOf throw. They count as null and
            // never match watch later.
            val groupBy = try {
                GroupBy.valueOf(it.groupBySpec.id)
            } catch (e: Throwable) {
                null
            }
            groupBy == GroupBy.WatchLaterRecord && it.events.isNotEmpty()
        }
        // The addons group goes right after a non-empty watch-later group.
        val addonsIndex = if (hasWatchLater) 1 else 0
        completeList.addAll(recordings)
        // With no addon details, no addons group is added.
        if (addonDetails.isNotEmpty()) {
            val addons = addonDetails.size
            val groupSpec = GroupBySpec(
                "addons",
                recordingsGrouper.stringProvider.getString(R.string.category_addons),
                recordingsGrouper.stringProvider.getString(R.string.category_addons),
                null
            )
            val events = addonDetails.map { it.event }
            // For example, three addon details give LastShows(3, 0, addons spec, their three
            // events). The group goes in at index 1 when hasWatchLater, otherwise at the front.
            // Index 1 is in range because hasWatchLater implies at least one recording group.
            completeList.add(addonsIndex, LastShows(addons, 0, groupSpec, events))
        }
        // The inserted addons group is relabelled as well, using the user's addon flag as
        // useRawGenre.
        val lastRecordings = completeList.map { recordingsGrouper.groupShows(it, user.isAddonsEnabled) }
        return lastRecordings
    }
}
