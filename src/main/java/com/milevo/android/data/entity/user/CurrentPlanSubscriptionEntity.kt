/*
 * The user's current plan subscription, embedded in UserEntity under prefix subscription_; every
 * field has a default, so JSON without a key still builds.
 */
package com.milevo.android.data.entity.user

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CurrentPlanSubscriptionEntity(
    @SerializedName("planId") val planId: String? = null,
    @SerializedName("startDate") val startDate: Date? = null,
    @SerializedName("endDate") val endDate: Date? = null,
    @SerializedName("incrementalPlans") val incrementalPlans: Map<String, IncrementalPlanEntity>? = null
) {
    /**
     * Each incremental plan of the map above; active defaults to false.
     */
    data class IncrementalPlanEntity(
        @SerializedName("_id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("active") val active: Boolean = false
    )
}
