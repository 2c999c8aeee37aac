package com.milevo.android.data.entity.search

import gb.b_2

/**
 * channel is a plain String here, not a nested channel object.
 */
data class AutocompleteMediasItem(
    @field:b_2("_id")
    val id: String?,

    @field:b_2("title")
    val title: String?,

    @field:b_2("channel")
    val channel: String?
)
