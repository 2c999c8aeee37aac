/*
 * Builds the addon section from raw entities once the category and genre lists are known.
 * Promotions become sliders. Each section's shows become a paginated row that keeps its next page
 * and state. Each channel/event pair becomes a channel card. The mappers all receive the same
 * lists, so categories and genres resolve the same way in all three parts.
 */
package app.home

import app.home.CornerSectionSource as HomeContentSource
import com.milevo.android.data.entity.channel.mapper.ChannelEntityMapper
import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.entity.media.mapper.EventEntityMapper
import com.milevo.android.data.entity.media.mapper.SliderEntityMapper
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.EventList
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.SliderEntity
import com.milevo.android.data.model.emptyEvent

class CornerSectionAssembler(
    val promotions: List<SliderEntity>,
    val content: List<SectionShowsEntity>,
    val channelsWithEvent: List<HomeContentSource.ChannelEventPair>
) : io.reactivex.rxjava3.functions.Function<Pair<List<MediaCategory>, List<MediaGenre>>, HomeContentSource.AddonSection> {
    override fun apply(
        locations: Pair<List<MediaCategory>, List<MediaGenre>>
    ): HomeContentSource.AddonSection {
        val (categories, genres) = locations
        val sliders = SliderEntityMapper.toSliders(promotions, categories, genres)
        val paginatedEventsRow = content.map {
            PaginatedEventsRow.create(
                it.section,
                EventList(
                    nextPage = it.shows.nextPage,
                    state = it.shows.state,
                    events = EventEntityMapper.toEvents(it.shows.events, categories, genres, null).toMutableList()
                )
            )
        }
        val cardWithEvents = channelsWithEvent.map {
            // The channel mapper gets only the categories, while the event mappers also get the
            // genres.
            val channel = ChannelEntityMapper.toChannel(it.channel, categories)
            ChannelCardWithEvent(
                channel,
                it.event?.let { it1 -> EventEntityMapper.toEventResolved(it1, categories, genres, null) }
                    ?: channel.emptyEvent()
            )
        }
        return HomeContentSource.AddonSection(sliders, paginatedEventsRow, cardWithEvents)
    }
}
