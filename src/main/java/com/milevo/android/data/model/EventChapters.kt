package com.milevo.android.data.model

/**
 * A season of a series with its episodes.
 */
data class EventChapters(
    val event: Event,
    val events: List<Event>
) {
    fun events(): List<Event> = events

    fun season(): Event = event

    companion object {
        @JvmStatic
        fun withEvents(chapters: EventChapters, events: List<Event>): EventChapters = chapters.copy(events = events)
    }
}
