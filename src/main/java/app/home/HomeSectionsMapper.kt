/*
 * Turns the raw home payload into a CornerSection once categories and genres are known. The
 * channel, promo and content lists are captured at construction, and apply receives the zipped
 * categories and genres. TV channels become cards carrying their current event, promos become
 * sliders, and each content section becomes a paginated row. All of these resolve ids against the
 * same category and genre lists.
 */
package app.home

import app.mappers.mapEvents
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.channel.mapper.ChannelEntityMapper
import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.entity.media.mapper.SliderEntityMapper
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.EventList
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.SliderEntity
import com.milevo.android.data.model.currentEvent
import io.reactivex.rxjava3.functions.Function

class HomeSectionsMapper(
    val channels: List<ChannelEntity>,
    val promos: List<SliderEntity>,
    val content: List<SectionShowsEntity>
) : Function<Any, Any> {
    override fun apply(inputData: Any): Any {
        val converters = inputData as Pair<*, *>
        val rawCategories = converters.first as List<MediaCategory>
        val rawGenres = converters.second as List<MediaGenre>

        // Only TV-type channels become cards; for example, three channels of which one is TV give
        // a single card.
        val tvNetworks = channels
            .filter { it.type === Channel.Type.TV }
            .map { 
                val channel = ChannelEntityMapper.map(it, rawCategories)
                ChannelCardWithEvent(channel, channel.currentEvent()) 
            }
        
        val banners = SliderEntityMapper.toSliders(promos, rawCategories, rawGenres)
        
        val categorizedMedia = content.map { sliceData ->
            val transformedItems = mapEvents(sliceData.shows.items, rawCategories, rawGenres)
            // Page and total are copied unchanged; only the items are converted, and they are
            // placed in a mutable list.
            val packagedList = EventList(
                sliceData.shows.page, 
                sliceData.shows.total,
                transformedItems.toMutableList()
            )
            PaginatedEventsRow.create(sliceData.section, packagedList)
        }

        return HomeSectionsRepository.CornerSection(banners, tvNetworks, categorizedMedia)
    }

}
