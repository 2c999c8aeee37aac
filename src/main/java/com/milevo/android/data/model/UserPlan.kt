package com.milevo.android.data.model

/**
 * A plan of the carrier, the user's own or one on offer; productId is what a purchase of it
 * names, color the colour its channels are marked with.
 */
data class UserPlan(
    val id: String,
    val name: String,
    val title: String?,
    val description: String?,
    val productId: String?,
    val color: String?,
    val features: UserPlanFeatures,
    val isActive: Boolean,
    val isExtended: Boolean,
    val isFlagged: Boolean,
    val isTrial: Boolean = false,
    val advertisement: Advertisement? = null
) {
    /** Whether the plan comes with ads. */
    data class Advertisement(val isEnabled: Boolean)

    fun advertisement(): Advertisement? = advertisement
}
