/*
 * Checks the media mappers that turn raw entities into model events and grouped show lists. Each
 * test feeds one mapper hand-built entities, together with the same one-category, one-genre lookup
 * lists. The expected values show that category, genre and group names are resolved by id against
 * those shared lists.
 */
package com.milevo.android.data

import com.milevo.android.data.entity.media.LastShowsEntity
import com.milevo.android.data.entity.media.mapper.EventEntityMapper
import com.milevo.android.data.entity.media.mapper.LastShowsEntityMapper
import com.milevo.android.data.entity.media.mapper.SeriesEventEntityMapper
import com.milevo.android.data.entity.media.mapper.SourceIdCannotBeNull
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.SeriesEventEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class MappersTest {

    /**
     * These lookup lists are passed to every mapper call along with the entities. The ids cat1 and
     * g1 are the ones the entities below point at, and the group test uses the id "missing" to
     * probe a miss.
     */
    private val categories = listOf(MediaCategory("cat1", "Cine", "Películas"))
    private val genres = listOf(MediaGenre("g1", "Drama", "Drama"))

    @Test
    fun eventEntitiesMapWithTheirCategoryGenreAndDefaults() {
        // 5_459_999 ms is 90.99998 minutes, one millisecond short of 91. The expected 90 therefore
        // shows that the fraction is dropped, not rounded.
        val entity = EventEntity(id = "e1", title = "T", categoryId = "cat1", genreId = "g1", durationMillis = 5_459_999)
        val event = EventEntityMapper.toEvents(listOf(entity), categories, genres, Event.Kind.WatchLater).single()
        assertEquals("e1", event.sourceId)
        assertEquals("T", event.displayTitle)
        assertEquals(categories[0], event.category)
        assertEquals(genres[0], event.genre)
        assertEquals(Event.Kind.WatchLater, event.kind)
        assertEquals(90L, event.durationMinutes)
        // categoryName is expected to keep its default even though category resolved to "Cine", so
        // this field is not filled from the resolved category.
        assertEquals("Otros", event.categoryName)
    }

    /**
     * An entity with every argument left at its default has neither an id nor a title, and mapping
     * it is expected to throw SourceIdCannotBeNull.
     */
    @Test(expected = SourceIdCannotBeNull::class)
    fun anEventWithoutSourceIdIdOrTitleFails() {
        EventEntityMapper.toEvents(listOf(EventEntity()), categories, genres, null)
    }

    @Test
    fun seriesEventsKeepEachFieldInItsPlace() {
        val entity = SeriesEventEntity(
            id = "s1", seasonName = "S1", seriesName = "Series", episodeCode = "E2", broadcaster = "B",
            channelName = "One", channelId = "c1", imageUrl = "img", parentId = "p", slug = "slug",
            trailerUrl = "trailer", labelText = "label"
        )
        val event = with(SeriesEventEntityMapper) { toEvent(entity, categories, genres) }
        // The eleven string fields are compared as one ordered list, so any swap between two of
        // them shows up as a mismatch at its position.
        assertEquals(
            listOf("S1", "Series", "E2", "B", "One", "c1", "img", "p", "slug", "trailer", "label"),
            listOf(event.seasonName, event.seriesName, event.episodeCode, event.broadcaster, event.channelName,
                event.channelId, event.imageUrl, event.parentId, event.slug, event.trailerUrl, event.labelText)
        )
    }

    @Test
    fun lastShowsGroupsResolveTheirSpec() {
        // The three groups cover three GroupBy kinds: a category id present in the list, a genre
        // id absent from it, and a Date group whose key is not an id in either list.
        val shows = LastShowsEntityMapper.toLastShows(
            listOf(
                LastShowsEntity("cat1", GroupBy.Category, "A", null, listOf(EventEntity(id = "e1"))),
                LastShowsEntity("missing", GroupBy.Gender, "B", null, emptyList()),
                LastShowsEntity("2024-01-01", GroupBy.Date, "C", null, emptyList())
            ),
            categories, genres, null, null
        )
        // The unresolved genre group gets an empty spec id, while the category group and the date
        // group keep their keys as ids.
        assertEquals(listOf("cat1", "", "2024-01-01"), shows.map { it.groupBySpec.id })
        // The name comes from the matching category in the lookup list, not from the group's own
        // title "A".
        assertEquals("Cine", shows[0].groupBySpec.name)
        assertEquals(listOf("e1"), shows[0].events.map { it.sourceId })
    }
}
