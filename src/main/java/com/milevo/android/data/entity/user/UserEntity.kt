package com.milevo.android.data.entity.user

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.milevo.android.data.model.UpgradablePlan
import java.util.Date

/**
 * The signed-in or anonymous user as the backend sends it and the users table keeps it (one
 * row).
 */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val slot: Int,
    @SerializedName("_id") val id: String,
    @SerializedName("username") val username: String,
    @SerializedName("name") val name: String,
    @SerializedName("surname") val surname: String,
    @SerializedName("email") val email: String,
    @SerializedName("telephone") val telephone: String,
    @Embedded(prefix = "carrier_")
    @SerializedName("carrier") val carrier: CarrierEntity?,
    @SerializedName("postalCode") val postalCode: String,
    @SerializedName("city") val city: String?,
    @SerializedName("accountUrl") val accountUrl: String,
    @SerializedName("anonymous") val isAnonymous: Boolean,
    @SerializedName("guest") val isGuest: Boolean,
    @SerializedName("premium") val isPremium: Boolean,
    @Embedded(prefix = "plan_")
    @SerializedName("plan") val plan: UserPlanEntity?,
    @SerializedName("extraPlans") val extraPlans: ArrayList<UserPlanEntity>?,
    @SerializedName("lastUpdated") val lastUpdated: Date?,
    @SerializedName("autoprovisioned") val isAutoprovisioned: Boolean,
    @SerializedName("membershipId") val membershipId: String,
    @Embedded(prefix = "subscription_")
    @SerializedName("currentPlanSubscription") val currentPlanSubscription: CurrentPlanSubscriptionEntity?,
    @SerializedName("paying") val isPaying: Boolean,
    @SerializedName("profileId") val profileId: String?,
    @SerializedName("accountId") val accountId: String?,
    @SerializedName("addonsEnabled") val isAddonsEnabled: Boolean,
    @SerializedName("features") val features: List<String>?,
    @SerializedName("userData") val userData: Map<String, String>?,
    @SerializedName("periodicity") val periodicity: Map<String, UserPlanEntity.PlanSubscriptionEntity.PeriodicityEntity>?,
    @SerializedName("vastTags") val vastTags: ArrayList<AdvertisementEntity.VastTagEntity>?,
    @SerializedName("upgradablePlans") val upgradablePlans: ArrayList<UpgradablePlan>?,
    @SerializedName("restricted") val isRestricted: Boolean?,
    @SerializedName("balancerPlatforms") val balancerPlatforms: List<String>? = null,
    @SerializedName("balancerAllowedPlatforms") val balancerAllowedPlatforms: List<String>? = null
)
