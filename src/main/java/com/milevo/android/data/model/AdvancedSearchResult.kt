package com.milevo.android.data.model

/** The result of a full search: channels, shows and apps. */
data class AdvancedSearchResult(
    val channels: List<Channel>,
    val shows: List<Event>,
    val apps: List<Event>
)
