/*
 * Gson model of an advanced search reply, where sliders is null when its key is absent.
 */
package com.milevo.android.data.entity.search

import com.google.gson.annotations.SerializedName

data class AdvancedSearchResultEntity(
    @field:SerializedName("sliders")
    val sliders: SearchSliders?
)
