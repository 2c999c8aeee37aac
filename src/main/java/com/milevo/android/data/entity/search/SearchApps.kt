/*
 * Titled group of EventEntity items, filled by Gson, that SearchSliders holds under its apps key.
 */
package com.milevo.android.data.entity.search

import com.milevo.android.data.model.EventEntity
import com.google.gson.annotations.SerializedName

data class SearchApps (
    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("items")
    val items: ArrayList<EventEntity>?
)
