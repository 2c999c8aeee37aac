package com.milevo.android.data.model

data class Carrier(
    val id: String,
    val name: String?,
    val logoUrl: String?,
    val backgrounds: Backgrounds?,
    /** The plans the carrier offers, with the product a purchase of each names. */
    val plans: List<UserPlan> = emptyList()
) {
    data class Backgrounds(val url: String)
}
