package com.milevo.android.data.entity.search

import gb.b_2

/**
 * sliders is nullable, so callers must handle a result that has no sliders.
 */
data class AdvancedSearchResultEntity(
    @field:b_2("sliders")
    val sliders: SearchSliders?
)
