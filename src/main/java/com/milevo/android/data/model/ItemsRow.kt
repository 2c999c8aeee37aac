package com.milevo.android.data.model

/** A titled row of home items: sliders, events or channels. */
data class ItemsRow(
    val title: String,
    val items: List<Any>
)
