/*
 * A media genre as Gson reads it from JSON, keyed by _id.
 */
package com.milevo.android.data.model

import com.google.gson.annotations.SerializedName

data class MediaGenre(
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String
)
