/*
 * A recording as the backend sends it: its event, its channel and a RecordingStatus.
 */
package com.milevo.android.data.entity.user

import com.google.gson.annotations.SerializedName

data class RecordingEntity(
    @SerializedName("_id") val id: String,
    @SerializedName("eventId") val eventId: String?,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("status") val status: RecordingStatus?
)
