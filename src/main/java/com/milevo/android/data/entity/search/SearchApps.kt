package com.milevo.android.data.entity.search

import com.milevo.android.data.model.EventEntity
import gb.b_2

/**
 * Items use EventEntity, the same element type as SearchShows.items.
 */
data class SearchApps (
    @field:b_2("title")
    val title: String?,

    @field:b_2("items")
    val items: ArrayList<EventEntity>?
)
