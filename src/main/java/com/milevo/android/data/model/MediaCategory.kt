package com.milevo.android.data.model

import com.google.gson.annotations.SerializedName

data class MediaCategory(
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String
) {
    /** The category names the app asks for by name. */
    enum class Names {
        Cine,
        Series,
        Programas
    }
}
