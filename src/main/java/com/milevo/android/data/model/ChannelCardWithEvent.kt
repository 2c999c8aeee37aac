package com.milevo.android.data.model

/** A channel card of a home row with the event the channel shows. */
data class ChannelCardWithEvent(
    val channel: Channel,
    val event: Event
)
