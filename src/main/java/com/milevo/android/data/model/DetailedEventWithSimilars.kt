/*
 * Pairs an event's details with the details of its similar events.
 */
package com.milevo.android.data.model

data class DetailedEventWithSimilars(
    val details: DetailedEvent,
    val similarEvents: List<DetailedEvent>
)
