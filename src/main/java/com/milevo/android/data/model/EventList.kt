package com.milevo.android.data.model

/**
 * One page of a paginated list of events.
 */
data class EventList(
    val page: Int = 0,
    val total: Int = 0,
    val events: MutableList<Event> = mutableListOf(),
    val nextPage: Int? = null,
    val state: String? = null
) {
    fun isEmpty(): Boolean = events.isEmpty()
}
