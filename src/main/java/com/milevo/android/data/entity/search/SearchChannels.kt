package com.milevo.android.data.entity.search

import gb.b_2

/**
 * items is non-null, unlike in SearchShows and SearchApps; it may still be empty.
 */
data class SearchChannels(
    @field:b_2("title")
    val title: String?,

    @field:b_2("items")
    val items: ArrayList<SearchChannelItem>
)
