package com.milevo.android.data.model

import java.util.Date

data class Event(
    val title: String?,
    val displayTitle: String?,
    val synopsis: String?,
    val kind: Kind,
    val episodeNumber: Int,
    val sourceId: String,
    val startDate: Date?,
    val endDate: Date?,
    val durationSeconds: Double,
    val durationMinutes: Long,
    val directors: List<String>?,
    val writers: List<String>?,
    val actors: List<String>?,
    val countries: List<String>?,
    val languages: List<String>?,
    val subtitles: List<String>?,
    val minimumAge: Int?,
    val ratingLabel: String,
    val seasonName: String?,
    val seriesName: String?,
    val episodeCode: String?,
    val broadcaster: String?,
    val channelName: String?,
    val channelId: String,
    val seasonNumber: Int?,
    val channelNumber: Int?,
    val chapterNumber: Int?,
    val imageUrl: String?,
    val parentId: String?,
    val shortTitle: String?,
    val slug: String?,
    val category: MediaCategory?,
    val genre: MediaGenre?,
    val categoryName: String,
    val rating: Double?,
    val posterUrl: String?,
    val pictures: Pictures,
    val streamUrl: String?,
    val epgUrl: String?,
    val replayable: Boolean,
    val isPremium: Boolean,
    val startTime: Long?,
    val endTime: Long?,
    val deepLinkUrl: String?,
    val id: String?,
    val ref: String?,
    val isRecordable: Boolean,
    val sortOrder: Int?,
    val logos: CornerLogos,
    val trailerUrl: String?,
    val subtitle: String?,
    val description: String?,
    val isHd: Boolean,
    val labelText: String?,
    val isPromotional: Boolean = false,
    val isOnDemand: Boolean = false,
    val isUnrestricted: Boolean = false,
    val isChannelOnly: Boolean = false,
    val isPreview: Boolean = false,
    val isBlackout: Boolean = false,
    val recordingAvailable: Boolean? = null,
    /** Where playback starts, in seconds from the beginning; null to start at the beginning. */
    val startOffset: Int? = null,
    /** The seasons of the series, when the event came with them. */
    val seasons: List<EventChapters>? = null
) {

    enum class Kind {
        EpgEvent,
        MediaProduction,
        Addon,
        WatchLater,
        FastEvent,
        FakeEvent
    }

    data class Pictures(
        val original: String?,
        val landscape: String?,
        val thumbnail: String?
    )

    data class CornerLogos(
        val topLeft: String?,
        val topRight: String?,
        val bottom: String?
    )

    /** The id the backend knows the event by: id when present, else sourceId. */
    fun eventId(): String = id ?: sourceId

    /** The id the media api knows the event by (its event details). */
    val mediaId: String
        get() = eventId()

    fun hasEnded(now: Date = Date()): Boolean = endDate?.before(now) ?: false

    /** The id the backend keys the event's media by: its id, else its source id. */
    val contentId: String
        get() = id ?: sourceId

    /** Started and not ended; an event without dates is neither live nor upcoming. */
    val isLive: Boolean
        get() = isStarted && !hasEnded()

    val isStarted: Boolean
        get() = startDate?.let { !it.after(Date()) } ?: false

    val isUpcoming: Boolean
        get() = startDate?.after(Date()) ?: false

    val isFinished: Boolean
        get() = hasEnded()

    fun isCatchUp(): Boolean = replayable

    val isCatchup: Boolean
        get() = replayable

    fun isEpisode(): Boolean = parentId != null || (seasonNumber != null && episodeNumber > 0)

    fun seriesId(): String? = parentId

    fun videoId(): String = contentId

    fun startOffsetSeconds(): Int? = startOffset

    fun chapters(): List<EventChapters>? = seasons

    /** The time events are ordered by: the start time, else the start date. */
    val sortTime: Long?
        get() = startTime ?: startDate?.time

    fun rowTitle(): String = displayTitle ?: title ?: ""

    /** A production on demand rather than a broadcast. */
    fun isVod(): Boolean = kind == Kind.MediaProduction

    /** Shown in another app, opened through its deep link. */
    fun isExternalApp(): Boolean = !deepLinkUrl.isNullOrEmpty()

    /** The title the show was made under, when the shown one differs. */
    val originalTitle: String?
        get() = title?.takeIf { displayTitle != null && it != displayTitle }

    /** The backend sends no producers. */
    val producers: List<String>?
        get() = null
}
