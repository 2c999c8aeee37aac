package com.milevo.android.data.model

import com.google.gson.annotations.SerializedName

data class UpgradablePlan(
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("sortOrder") val sortOrder: Int?
)
