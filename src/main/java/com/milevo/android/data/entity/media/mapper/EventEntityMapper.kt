/*
 * Converts EventEntity records into Event models, filling absent fields with defaults and
 * attaching a MediaCategory and MediaGenre found by id. toEvents calls toEventResolved for each
 * entity. toEventResolved resolves the category and genre from the supplied lists, then hands
 * everything to toEvent for the field copy. The object keeps no state, so its functions can be
 * called in any order.
 */
package com.milevo.android.data.entity.media.mapper

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import java.util.concurrent.TimeUnit

object EventEntityMapper {

    /**
     * A non-null kind argument replaces the entity's own kind. The genre and category are stored
     * as given, with no check against the entity's genreId or categoryId.
     */
    fun toEvent(
        entity: EventEntity,
        genre: MediaGenre?,
        category: MediaCategory?,
        kind: Event.Kind?
    ): Event {
        // displayTitle prefers originalTitle, episodeNumber defaults to 0, ratingLabel and
        // channelId default to empty, categoryName defaults to "Otros", and a null isPremium
        // counts as false. sourceId tries sourceId, then id, then title, and throws
        // SourceIdCannotBeNull if all are null. durationSeconds is preciseDurationMinutes times 60
        // (1.5 gives 90), else durationMillis / 1000.0 (90000 gives 90.0). The durationMinutes
        // fallback truncates, so 90000 ms gives 1. replayable comes from isCatchup.
        return Event(
            title = entity.title,
            displayTitle = entity.originalTitle ?: entity.title,
            synopsis = entity.synopsis,
            kind = kind ?: entity.kind,
            episodeNumber = entity.episodeNumber ?: 0,
            sourceId = entity.sourceId ?: entity.id ?: entity.title ?: throw SourceIdCannotBeNull(),
            startDate = entity.startDate,
            endDate = entity.endDate,
            durationSeconds = entity.preciseDurationMinutes?.let { it * 60 } ?: (entity.durationMillis.toDouble() / 1000.0),
            durationMinutes = entity.durationMinutes
                ?: TimeUnit.MILLISECONDS.toMinutes(entity.durationMillis),
            directors = entity.directors,
            writers = entity.writers,
            actors = entity.actors,
            countries = entity.countries,
            languages = entity.languages,
            subtitles = entity.subtitles,
            minimumAge = entity.minimumAge,
            ratingLabel = entity.ratingLabel ?: "",
            seasonName = entity.seasonName,
            seriesName = entity.seriesName,
            episodeCode = entity.episodeCode,
            broadcaster = entity.broadcaster,
            channelName = entity.channelName,
            channelId = entity.channelId.orEmpty(),
            seasonNumber = entity.seasonNumber,
            channelNumber = entity.channelNumber,
            chapterNumber = entity.chapterNumber,
            imageUrl = entity.imageUrl,
            parentId = entity.parentId,
            shortTitle = entity.shortTitle,
            slug = entity.slug,
            category = category,
            genre = genre,
            categoryName = entity.categoryName ?: "Otros",
            rating = entity.rating,
            posterUrl = entity.posterUrl,
            pictures = Event.Pictures(
                original = entity.images?.portrait,
                landscape = entity.images?.landscape,
                thumbnail = entity.images?.thumbnail
            ),
            streamUrl = entity.streamUrl,
            epgUrl = entity.epgUrl,
            replayable = entity.isCatchup,
            isPremium = entity.isPremium == true,
            startTime = entity.startTime,
            endTime = entity.endTime,
            deepLinkUrl = entity.deepLink?.url,
            id = entity.id,
            ref = entity.ref,
            isRecordable = entity.isRecordable,
            sortOrder = entity.sortOrder,
            logos = Event.CornerLogos(
                entity.logoTopLeft,
                entity.logoTopRight,
                entity.logoBottom
            ),
            trailerUrl = entity.trailerUrl,
            subtitle = entity.subtitle,
            description = entity.description,
            isHd = entity.isHd,
            labelText = entity.labelText
        )
    }

    fun toEventResolved(
        epgEventEntity: EventEntity,
        categories: List<MediaCategory>,
        genres: List<MediaGenre>,
        kind: Event.Kind?
    ): Event {
        // A null categoryId, or an id missing from the list, leaves category null; with duplicate
        // ids the first match wins.
        val category = epgEventEntity.categoryId?.let {
            categories.firstOrNull { c -> c.id == it }
        }
        // Genres follow the same rule against genreId.
        val genre = epgEventEntity.genreId?.let {
            genres.firstOrNull { g -> g.id == it }
        }
        return toEvent(
            epgEventEntity,
            genre,
            category,
            kind
        )
    }

    /**
     * Keeps input order and uses the same lists and kind for every entity. An empty input gives an
     * empty list, and one entity without any source id makes the whole call throw.
     */
    fun toEvents(
        epgEventEntityList: List<EventEntity>,
        categories: List<MediaCategory>,
        genres: List<MediaGenre>,
        kind: Event.Kind?
    ): List<Event> = epgEventEntityList.map { item ->
        toEventResolved(item, categories, genres, kind)
    }
}
