package com.milevo.android.data.entity.search

import gb.b_2

/**
 * Either list may be null independently of the other.
 */
data class AutocompleteSearchResultEntity(
    @field:b_2("channels")
    val channels: ArrayList<AutocompleteChannelItem>?,

    @field:b_2("medias")
    val medias: ArrayList<AutocompleteMediasItem>?
)
