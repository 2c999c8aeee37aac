package com.milevo.android.data.model

/** A show found by the search, with the channel it is on. */
data class SearchShowsResult(
    val event: Event,
    val channelId: String?
)
