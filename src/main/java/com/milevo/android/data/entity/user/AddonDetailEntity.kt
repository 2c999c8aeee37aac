/*
 * Addon record Gson parses from the backend, with whether the user subscribes to it.
 */
package com.milevo.android.data.entity.user

import com.google.gson.annotations.SerializedName

data class AddonDetailEntity(
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("contentPath") val contentPath: String?,
    @SerializedName("subscribed") val isSubscribed: Boolean
)
