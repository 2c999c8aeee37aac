/*
 * One channel in the search sliders, read by Gson from the _id, title, logoColor and channelCode
 * keys.
 */
package com.milevo.android.data.entity.search

import com.google.gson.annotations.SerializedName

data class SearchChannelItem(
    @field:SerializedName("_id")
    val id: String?,

    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("logoColor")
    val logoColor: String?,

    @field:SerializedName("channelCode")
    val channelCode: String?
)
