package com.milevo.android.data.entity.search

import gb.b_2

/**
 * Each section may be null on its own, so check it before use.
 */
data class SearchSliders(
    @field:b_2("channels")
    val channels: SearchChannels?,

    @field:b_2("shows")
    val shows: SearchShows?,

    @field:b_2("apps")
    val apps: SearchApps?
)
