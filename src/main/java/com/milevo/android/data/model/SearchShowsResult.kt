package com.milevo.android.data.model

/** A group of shows found by the search, under its title. */
data class SearchShowsResult(
    val title: String?,
    val items: List<Event>
) {
    fun getEvents(): List<Event> = items
}
