/*
 * A carrier with its plans; UserEntity embeds it in the users table under prefix carrier_.
 */
package com.milevo.android.data.entity.user

import com.google.gson.annotations.SerializedName

data class CarrierEntity(
    @SerializedName("_id") val id: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("plans") val plans: ArrayList<UserPlanEntity>? = null
)
