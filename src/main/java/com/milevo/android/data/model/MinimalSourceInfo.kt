package com.milevo.android.data.model

/** What playing an event needs to know of its source. */
data class MinimalSourceInfo(
    val sourceId: String,
    val channelId: String?,
    val kind: Event.Kind
)
