/*
 * Titled list of SearchChannelItem entries that SearchSliders holds under its channels key.
 */
package com.milevo.android.data.entity.search

import com.google.gson.annotations.SerializedName

data class SearchChannels(
    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("items")
    val items: ArrayList<SearchChannelItem>
)
