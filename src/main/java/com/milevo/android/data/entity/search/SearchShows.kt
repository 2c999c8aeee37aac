/*
 * Titled group of EventEntity items that Gson reads into SearchSliders under its shows key.
 */
package com.milevo.android.data.entity.search

import com.milevo.android.data.model.EventEntity
import com.google.gson.annotations.SerializedName

data class SearchShows (
    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("items")
    val items: ArrayList<EventEntity>?
)
