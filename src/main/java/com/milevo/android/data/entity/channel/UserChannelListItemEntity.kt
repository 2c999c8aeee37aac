package com.milevo.android.data.entity.channel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * One entry of the user's ordered channel list. Entries are matched to channels by name.
 */
@Entity(tableName = "user_channel_list")
data class UserChannelListItemEntity(
    @PrimaryKey
    @SerializedName("name") val name: String,
    @ColumnInfo(name = "position")
    @SerializedName("order") val order: Int,
    @SerializedName("top") val top: Boolean,
    @SerializedName("hidden") val isHidden: Boolean
)
