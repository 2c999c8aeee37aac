package app.mappers

import com.milevo.android.data.entity.media.mapper.EventEntityMapper
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre

/** Maps section items to events with the given categories and genres; the kind comes from each item. */
fun mapEvents(
    entities: List<EventEntity>,
    categories: List<MediaCategory>,
    genres: List<MediaGenre>,
): List<Event> = EventEntityMapper.toEvents(entities, categories, genres, null)

@JvmName("mapEventList")
fun List<EventEntity>.mapEvents(
    categories: List<MediaCategory>,
    genres: List<MediaGenre>,
): List<Event> = mapEvents(this, categories, genres)
