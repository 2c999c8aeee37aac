/*
 * Channels, shows and apps sections of an advanced search reply, where an absent key leaves its
 * section null.
 */
package com.milevo.android.data.entity.search

import com.google.gson.annotations.SerializedName

data class SearchSliders(
    @field:SerializedName("channels")
    val channels: SearchChannels?,

    @field:SerializedName("shows")
    val shows: SearchShows?,

    @field:SerializedName("apps")
    val apps: SearchApps?
)
