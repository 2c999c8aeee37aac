package com.milevo.android.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * An Android TV app of the catalogue; the apps table keeps the last fetched list.
 */
@Entity(tableName = "apps")
data class App(
    @PrimaryKey
    @SerializedName("appId") val appId: String,
    @SerializedName("name") val name: String?,
    @SerializedName("packageName") val packageName: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("featured") val isFeatured: Boolean
)
