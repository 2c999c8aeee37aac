/*
 * Playback record Gson parses: an _id with an integer position.
 */
package com.milevo.android.data.entity.user

import com.google.gson.annotations.SerializedName

data class UserPlaybackEntity(
    @SerializedName("_id") val id: String,
    @SerializedName("position") val position: Int
)
