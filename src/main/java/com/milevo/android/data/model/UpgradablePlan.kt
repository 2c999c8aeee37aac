package com.milevo.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * A plan the user can buy to get a channel; the lowest sortOrder is offered first.
 */
data class UpgradablePlan(
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("sortOrder") val sortOrder: Int?,
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("color") val color: String? = null
)
