package com.milevo.android.data.model

/**
 * The signed-in user, or the anonymous one before sign-in.
 */
data class User(
    val id: String,
    val username: String,
    val password: String,
    val lastUpdated: String,
    val name: String?,
    val email: String?,
    val telephone: String?,
    val postalCode: String?,
    val city: String?,
    val accountUrl: String?,
    val membership: Ref,
    val profile: Ref,
    val account: Ref,
    val carrier: Carrier,
    val plan: UserPlan,
    val addons: List<UserPlan>?,
    val restrictions: Restrictions,
    val features: List<String>,
    val parentalControlSettings: ParentalControlSettings?,
    val isGuest: Boolean,
    val isRestricted: Boolean,
    val isAddonsEnabled: Boolean,
    val isSubscribed: Boolean,
    val isActive: Boolean,
    val isPaying: Boolean,
    val isPremium: Boolean,
    private val anonymous: Boolean,
    /** The access token of the signed-in device; empty when none is stored. */
    val accessToken: String = "",
    /** The platforms where the CDN balancer is enabled for the user. */
    val balancerPlatforms: List<String> = emptyList(),
    /** The platforms where the user may use the balancer on channels that allow it. */
    val balancerAllowedPlatforms: List<String> = emptyList()
) {
    /** The id of a membership, profile or account of the user. */
    data class Ref(val id: String)

    data class Restrictions(val enabled: Boolean)

    fun isAnonymous(): Boolean = anonymous

    /** A user signed in with an account, not the anonymous one. */
    fun isLoggedIn(): Boolean = !anonymous

    fun hasFeature(feature: String): Boolean = features.contains(feature)

    fun isBalancerEnabled(platform: String): Boolean = balancerPlatforms.contains(platform)

    fun isBalancerAllowed(platform: String): Boolean = balancerAllowedPlatforms.contains(platform)

    /** The address where the user manages the account; none for some carriers. */
    fun accountUrl(): String? = accountUrl

    /** A user whose plan was bought in the store (it has a store product). */
    fun isIapUser(): Boolean = plan.productId != null

    @JvmName("isRestrictedUser")
    fun isRestricted(): Boolean = isRestricted
}
