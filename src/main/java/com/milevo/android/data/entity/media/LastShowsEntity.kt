package com.milevo.android.data.entity.media

import com.google.gson.annotations.SerializedName
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.GroupBy

/**
 * A group of shows as the media API sends it: key names the category, genre or date the group is
 * for, as groupBy says.
 */
data class LastShowsEntity(
    @SerializedName("key") val key: String,
    @SerializedName("groupBy") val groupBy: GroupBy,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("events") val events: List<EventEntity>
)
