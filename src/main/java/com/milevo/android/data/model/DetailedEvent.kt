package com.milevo.android.data.model

/** An event with the details its detail screen shows. */
data class DetailedEvent(
    val event: Event,
    val channel: Channel?
)
