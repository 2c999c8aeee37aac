package com.milevo.android.data.model

/** A channel with its events from now on. */
data class ChannelNow(
    val channel: Channel,
    val events: List<Event>
)
