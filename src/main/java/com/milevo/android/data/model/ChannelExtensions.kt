package com.milevo.android.data.model

import java.util.Date

/**
 * A placeholder event for a channel with no programme information: it carries the channel's name
 * as its title.
 */
fun Channel.emptyEvent(): Event = Event(
    title = title ?: name, displayTitle = title ?: name, synopsis = null, kind = Event.Kind.FakeEvent,
    episodeNumber = 0, sourceId = id, startDate = null, endDate = null, durationSeconds = 0.0,
    durationMinutes = 0, directors = null, writers = null, actors = null, countries = null,
    languages = null, subtitles = null, minimumAge = null, ratingLabel = "", seasonName = null,
    seriesName = null, episodeCode = null, broadcaster = null, channelName = name, channelId = id,
    seasonNumber = null, channelNumber = dial, chapterNumber = null, imageUrl = logoUrl,
    parentId = null, shortTitle = null, slug = null, category = null, genre = null,
    categoryName = "Otros", rating = null, posterUrl = null,
    pictures = Event.Pictures(null, backgroundUrl, null), streamUrl = null, epgUrl = null,
    replayable = false, isPremium = false, startTime = null, endTime = null, deepLinkUrl = null,
    id = null, ref = null, isRecordable = false, sortOrder = null,
    logos = Event.CornerLogos(null, null, null), trailerUrl = null, subtitle = null,
    description = null, isHd = false, labelText = null
)

/** The event the channel shows now, from the events given; the placeholder when none is on. */
fun Channel.currentEvent(events: List<Event> = emptyList(), now: Date = Date()): Event =
    events.firstOrNull {
        it.channelId == id && it.startDate?.after(now) == false && it.endDate?.after(now) == true
    } ?: emptyEvent()
