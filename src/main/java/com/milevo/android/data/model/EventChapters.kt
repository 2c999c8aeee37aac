package com.milevo.android.data.model

/**
 * A season of a series with its episodes. [event] is the season, or on the chapters screen the
 * event shown above the episodes; null while it is not known.
 */
class EventChapters(
    val event: Event?,
    val episodes: List<Event>
) {
    /** The episodes, under the name the playback side reads. */
    val events: List<Event>
        get() = episodes

    fun events(): List<Event> = episodes

    /** The season's event; a season from the backend always comes with it. */
    fun season(): Event = checkNotNull(event) { "a season without its event" }

    /** These chapters with [event] and [episodes] replaced; null episodes are left out. */
    fun copy(event: Event? = this.event, episodes: List<Event?> = this.episodes): EventChapters =
        EventChapters(event, episodes.filterNotNull())

    companion object {
        @JvmStatic
        fun withEvents(chapters: EventChapters, events: List<Event>): EventChapters = chapters.copy(episodes = events)
    }
}
