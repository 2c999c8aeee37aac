/*
 * Converts a SeriesEventEntity into an Event. It resolves category and genre from the given lists
 * by id and copies the other fields with the same fallbacks as EventEntityMapper.toEvent. The
 * object holds no state, and its one function throws SourceIdCannotBeNull when sourceId, id and
 * title are all null.
 */
package com.milevo.android.data.entity.media.mapper

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.SeriesEventEntity
import java.util.concurrent.TimeUnit

object SeriesEventEntityMapper {

    /**
     * This is an extension on the enclosing object, declared inside that object. It can therefore
     * be called only where SeriesEventEntityMapper is an implicit receiver, for example within
     * with(SeriesEventEntityMapper) { ... }.
     */
    fun SeriesEventEntityMapper.toEvent(
        epgEventEntity: SeriesEventEntity,
        categories: List<MediaCategory>,
        genres: List<MediaGenre>
    ): Event {
        // A null categoryId, or an id not in the list, gives a null category; duplicate ids
        // resolve to the first match.
        val category = epgEventEntity.categoryId?.let { id ->
            categories.firstOrNull { it.id == id }
        }
        // Genres follow the same rule against genreId.
        val genre = epgEventEntity.genreId?.let { id ->
            genres.firstOrNull { it.id == id }
        }
        // There is no kind override, so kind always comes from the entity, and replayable reads
        // the entity's replayable field rather than isCatchup. For durations,
        // preciseDurationMinutes 2 gives 120 seconds; otherwise durationMillis 150000 gives 150.0
        // seconds. When durationMinutes is null that value truncates to 2. Pictures are passed by
        // position as portrait, landscape, then thumbnail.
        return Event(
            title = epgEventEntity.title,
            displayTitle = epgEventEntity.originalTitle ?: epgEventEntity.title,
            synopsis = epgEventEntity.synopsis,
            kind = epgEventEntity.kind,
            episodeNumber = epgEventEntity.episodeNumber ?: 0,
            sourceId = epgEventEntity.sourceId ?: epgEventEntity.id ?: epgEventEntity.title
                ?: throw SourceIdCannotBeNull(),
            startDate = epgEventEntity.startDate,
            endDate = epgEventEntity.endDate,
            durationSeconds = epgEventEntity.preciseDurationMinutes?.let { it * 60 }
                ?: epgEventEntity.durationMillis / 1000.0,
            durationMinutes = epgEventEntity.durationMinutes
                ?: TimeUnit.MILLISECONDS.toMinutes(epgEventEntity.durationMillis),
            directors = epgEventEntity.directors,
            writers = epgEventEntity.writers,
            actors = epgEventEntity.actors,
            countries = epgEventEntity.countries,
            languages = epgEventEntity.languages,
            subtitles = epgEventEntity.subtitles,
            minimumAge = epgEventEntity.minimumAge,
            ratingLabel = epgEventEntity.ratingLabel ?: "",
            seasonName = epgEventEntity.seasonName,
            seriesName = epgEventEntity.seriesName,
            episodeCode = epgEventEntity.episodeCode,
            broadcaster = epgEventEntity.broadcaster,
            channelName = epgEventEntity.channelName,
            channelId = epgEventEntity.channelId.orEmpty(),
            seasonNumber = epgEventEntity.seasonNumber,
            channelNumber = epgEventEntity.channelNumber,
            chapterNumber = epgEventEntity.chapterNumber,
            imageUrl = epgEventEntity.imageUrl,
            parentId = epgEventEntity.parentId,
            shortTitle = epgEventEntity.shortTitle,
            slug = epgEventEntity.slug,
            category = category,
            genre = genre,
            categoryName = epgEventEntity.categoryName ?: "Otros",
            rating = epgEventEntity.rating,
            posterUrl = epgEventEntity.posterUrl,
            pictures = Event.Pictures(
                epgEventEntity.images?.portrait,
                epgEventEntity.images?.landscape,
                epgEventEntity.images?.thumbnail
            ),
            streamUrl = epgEventEntity.streamUrl,
            epgUrl = epgEventEntity.epgUrl,
            replayable = epgEventEntity.replayable,
            isPremium = epgEventEntity.isPremium == true,
            startTime = epgEventEntity.startTime,
            endTime = epgEventEntity.endTime,
            deepLinkUrl = epgEventEntity.deepLink?.url,
            id = epgEventEntity.id,
            ref = epgEventEntity.ref,
            isRecordable = epgEventEntity.isRecordable,
            sortOrder = epgEventEntity.sortOrder,
            logos = Event.CornerLogos(
                epgEventEntity.logoTopLeft,
                epgEventEntity.logoTopRight,
                epgEventEntity.logoBottom
            ),
            trailerUrl = epgEventEntity.trailerUrl,
            subtitle = epgEventEntity.subtitle,
            description = epgEventEntity.description,
            isHd = epgEventEntity.isHd,
            labelText = epgEventEntity.labelText
        )
    }
}
