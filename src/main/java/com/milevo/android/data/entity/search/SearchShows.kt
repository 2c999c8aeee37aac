package com.milevo.android.data.entity.search

import com.milevo.android.data.model.EventEntity
import gb.b_2

/**
 * title and items may each be null; items share EventEntity with SearchApps.
 */
data class SearchShows (
    @field:b_2("title")
    val title: String?,

    @field:b_2("items")
    val items: ArrayList<EventEntity>?
)
