package com.milevo.android.data.model

/**
 * One group of shows: how it is grouped, its events, and how many there are in all and which page
 * this is.
 */
data class LastShows(
    val total: Int,
    val page: Int,
    val groupBySpec: GroupBySpec,
    val events: List<Event>,
    val title: String? = null,
    val subtitle: String? = null
) {
    /** A group as the media API sends it: all its events, on the first page. */
    constructor(title: String?, subtitle: String?, by: GroupBySpec, events: List<Event>) :
        this(events.size, 0, by, events, title, subtitle)

    /** The id of the group. */
    val id: String get() = groupBySpec.id
}
