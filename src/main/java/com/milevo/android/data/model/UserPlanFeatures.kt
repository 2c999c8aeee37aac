/*
 * Holds the feature flags and descriptive strings of a user's plan. Every field defaults to false
 * or an empty string, except allowRecord and channelOrdering, which callers must always pass.
 */
package com.milevo.android.data.model

data class UserPlanFeatures(
    val id: String = "",
    val code: String = "",
    val name:String = "",
    val lastShows: Boolean = false,
    val allowRecord: Boolean,
    val timeShift: Boolean = false,
    val startOver: Boolean = false,
    val chromecast: Boolean = false,
    val channelOrdering: Boolean,
    val p2p: Boolean = false,
    val vid: String = "",
    val resolution: String = "",
    val android: String = "",
    val liveTv: Boolean = false,
    val vod: Boolean = false,
    val groups: Boolean = false,
    val epg: Boolean = false,
    val onlineGuide: Boolean = false)
