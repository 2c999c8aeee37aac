package com.milevo.android.data.model

/**
 * Immutable per-plan feature flags. The data class gives value equality and copy.
 */
data class UserPlanFeatures(
    val id: String,
    val code: String,
    val name:String,
    val lastShows: Boolean,
    val allowRecord: Boolean,
    val timeShift: Boolean,
    val startOver: Boolean,
    val chromecast: Boolean,
    val channelOrdering: Boolean,
    val p2p: Boolean)
