/*
 * Turns section entities into paginated event rows once categories and genres are available. A
 * row's presentation defaults to Card when its section has none.
 */
package app.tasks

import app.mappers.mapEvents
import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.model.EventList
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.PresentationType

class SectionRowsBuilder(
    private val sections: List<SectionShowsEntity>,
    private val channelIds: List<String>,
) : io.reactivex.rxjava3.functions.Function<Pair<List<MediaCategory>, List<MediaGenre>>, List<PaginatedEventsRow>> {
    // Keeps only events of the given channels and drops rows left without events
    override fun apply(params: Pair<List<MediaCategory>, List<MediaGenre>>): List<PaginatedEventsRow> {
        val (categories, genres) = params
        return sections.map {
            PaginatedEventsRow(
                it.section.presentationType ?: PresentationType.Card,
                it.section.title,
                it.section.description,
                EventList(
                    it.shows.total,
                    it.shows.page,
                    it.shows.items.filter { it.channelId in channelIds }.mapEvents(categories, genres).toMutableList()
                )
            )
        }.filterNot { it.paginatedEventList.isEmpty() }
    }
}
