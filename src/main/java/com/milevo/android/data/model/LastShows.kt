package com.milevo.android.data.model

data class LastShows(
    val title: String?,
    val subtitle: String?,
    val by: GroupBySpec,
    val events: List<Event>
)
