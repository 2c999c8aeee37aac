package com.milevo.android.data.entity.search

import gb.b_2

/**
 * Every field is nullable; any item may lack an id, title or channelCode.
 */
data class AutocompleteChannelItem(
    @field:b_2("_id")
    val id: String?,

    @field:b_2("title")
    val title: String?,

    @field:b_2("channelCode")
    val channelCode: String?
)
