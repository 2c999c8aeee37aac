package com.milevo.android.data.entity.user

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

class AdvertisementEntity {

    /** A VAST ad tag of the user's advertisement settings. */
    @Entity(tableName = "vast_tags")
    data class VastTagEntity(
        @PrimaryKey
        @SerializedName("_id") val id: String,
        @SerializedName("section") val section: String?,
        @SerializedName("url") val url: String?
    )
}
