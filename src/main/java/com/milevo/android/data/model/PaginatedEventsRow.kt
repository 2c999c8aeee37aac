/*
 * Pairs a section's presentation and titles with one EventList page, exposing its events and next
 * page directly.
 */
package com.milevo.android.data.model

import com.milevo.android.data.entity.media.SectionShowsEntity

/**
 * A row of events that loads further pages as it is scrolled.
 */
data class PaginatedEventsRow(
    val presentationType: PresentationType,
    val title: String?,
    val description: String?,
    val paginatedEventList: EventList
) {
    val events: List<Event>
        get() = paginatedEventList.events

    val nextPage: Int?
        get() = paginatedEventList.nextPage

    companion object {
        /**
         * A section without a presentation type is drawn as Card; title and description pass
         * through unchanged.
         */
        fun create(section: SectionShowsEntity.Section, events: EventList): PaginatedEventsRow =
            PaginatedEventsRow(section.presentationType ?: PresentationType.Card, section.title, section.description, events)
    }
}
