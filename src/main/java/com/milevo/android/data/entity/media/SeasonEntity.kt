package com.milevo.android.data.entity.media

import com.google.gson.annotations.SerializedName
import com.milevo.android.data.model.EventEntity

/**
 * A season of a series as the backend sends it: the season's event and its episodes in order.
 */
data class SeasonEntity(
    @SerializedName("season") val season: EventEntity,
    @SerializedName("episodes") val episodes: List<EventEntity>
)
