/*
 * A plan as the backend sends it, embedded in UserEntity under prefix plan_; all fields have
 * defaults, so keys missing from the JSON keep them.
 */
package com.milevo.android.data.entity.user

import androidx.room.Embedded
import com.google.gson.annotations.SerializedName

data class UserPlanEntity(
    @SerializedName("_id") val id: String = "",
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("active") private val active: Boolean = false,
    @SerializedName("features") val features: List<String>? = null,
    @Embedded(prefix = "subscription_")
    @SerializedName("subscription") val subscription: PlanSubscriptionEntity? = null
) {
    /**
     * active is private, so callers read it only through this.
     */
    fun isActive(): Boolean = active

    /**
     * periodicity maps each key to a price and currency, both of which may be null.
     */
    data class PlanSubscriptionEntity(
        @SerializedName("productId") val productId: String? = null,
        @SerializedName("periodicity") val periodicity: Map<String, PeriodicityEntity>? = null
    ) {
        data class PeriodicityEntity(
            @SerializedName("price") val price: Double? = null,
            @SerializedName("currency") val currency: String? = null
        )
    }
}
