/*
 * One autocomplete channel hit, filled by Gson from the _id, title and channelCode JSON keys.
 */
package com.milevo.android.data.entity.search

import com.google.gson.annotations.SerializedName

data class AutocompleteChannelItem(
    @field:SerializedName("_id")
    val id: String?,

    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("channelCode")
    val channelCode: String?
)
