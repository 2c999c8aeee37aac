/*
 * Turns SliderEntity records into Slider models one for one, converting any embedded event through
 * EventEntityMapper.toEventResolved and leaving channel and category null.
 */
package com.milevo.android.data.entity.media.mapper

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.Slider
import com.milevo.android.data.model.SliderEntity

object SliderEntityMapper {

    /**
     * The title falls back to the embedded event's ratingLabel and then to an empty string; the
     * description falls back to empty.
     */
    fun toSliders(
        list: List<SliderEntity>,
        categories: List<MediaCategory>,
        genres: List<MediaGenre>
    ): List<Slider> = list.map { entitySlider ->
        Slider(
            id = entitySlider.id,
            position = entitySlider.position,
            type = entitySlider.type,
            target = entitySlider.target,
            imageUrl = entitySlider.imageUrl,
            thumbnailUrl = entitySlider.thumbnailUrl,
            title = entitySlider.title ?: entitySlider.event?.ratingLabel ?: "",
            description = entitySlider.description ?: "",
            subtitle = entitySlider.subtitle,
            isActive = entitySlider.isActive,
            event = entitySlider.event?.run {
                // A null kind keeps the event entity's own kind. The copy then sets the thumbnail
                // to the slider's thumbnailUrl and chapterNumber to -1, whatever the entity
                // carried.
                EventEntityMapper.toEventResolved(this, categories, genres, null).copy(
                    pictures = Event.Pictures(
                        original = images?.portrait,
                        landscape = images?.landscape,
                        thumbnail = entitySlider.thumbnailUrl
                    ),
                    chapterNumber = -1
                )
            },
            channel = null,
            category = null,
            link = entitySlider.link,
            deepLink = entitySlider.deepLink,
            externalId = entitySlider.externalId,
            tag = entitySlider.tag,
            slug = entitySlider.slug,
            addonId = entitySlider.addonId
        )
    }
}
