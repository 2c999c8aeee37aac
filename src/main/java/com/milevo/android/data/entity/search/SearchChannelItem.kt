package com.milevo.android.data.entity.search

import gb.b_2

/**
 * All four fields are nullable, logoColor and channelCode included.
 */
data class SearchChannelItem(
    @field:b_2("_id")
    val id: String?,

    @field:b_2("title")
    val title: String?,

    @field:b_2("logoColor")
    val logoColor: String?,

    @field:b_2("channelCode")
    val channelCode: String?
)
