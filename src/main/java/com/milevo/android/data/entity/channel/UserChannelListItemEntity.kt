package com.milevo.android.data.entity.channel

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * One entry of the user's ordered channel list.
 */
@Entity(tableName = "user_channel_list")
data class UserChannelListItemEntity(
    @PrimaryKey
    @SerializedName("channelId") val channelId: String,
    @SerializedName("name") val name: String,
    @SerializedName("position") val position: Int,
    @SerializedName("hidden") val isHidden: Boolean
)
