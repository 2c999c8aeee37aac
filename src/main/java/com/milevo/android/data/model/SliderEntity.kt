/*
 * Gson shape of a slider from the API, keyed by _id and active, with its event parsed as an
 * EventEntity.
 */
package com.milevo.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * Title and description may be null here while Slider requires both, so anything that builds a
 * Slider from this entity has to supply values for them.
 */
data class SliderEntity(
    @SerializedName("_id") val id: String,
    @SerializedName("position") val position: Int?,
    @SerializedName("type") val type: String,
    @SerializedName("target") val target: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("active") val isActive: Boolean,
    @SerializedName("event") val event: EventEntity?,
    @SerializedName("link") val link: String?,
    @SerializedName("deepLink") val deepLink: String?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("addonId") val addonId: String? = null
)
