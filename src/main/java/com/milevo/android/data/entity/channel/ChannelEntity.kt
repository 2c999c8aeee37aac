package com.milevo.android.data.entity.channel

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelService
import com.milevo.android.data.model.UpgradablePlan

/**
 * A channel as the backend sends it and the channels table keeps it.
 */
@Entity(tableName = "channels")
data class ChannelEntity(
    @PrimaryKey
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: Channel.Type,
    @SerializedName("logoUrl") val logoUrl: String?,
    @SerializedName("backgroundUrl") val backgroundUrl: String?,
    @SerializedName("dial") val dial: Int,
    @SerializedName("services") val services: ArrayList<ChannelService>?,
    @SerializedName("plans") val plans: List<String>?,
    @SerializedName("upgradablePlans") val upgradablePlans: ArrayList<UpgradablePlan>?,
    @SerializedName("exportMetadata") val exportMetadata: ArrayList<ExportMetadataParty>?,
    @SerializedName("fast") val isFastChannel: Boolean,
    @SerializedName("default") val isDefault: Boolean,
    @SerializedName("liveUrl") val liveUrl: String? = null,
    @SerializedName("playbackUrl") val playbackUrl: String? = null,
    @SerializedName("adCategory") val adCategory: String? = null,
    @SerializedName("liveBalancer") val isLiveBalancerEnabled: Boolean = false,
    @SerializedName("eventBalancer") val isEventBalancerEnabled: Boolean = false,
    @SerializedName("balancerAllowed") val isBalancerAllowed: Boolean = false,
    @SerializedName("recordable") val isRecordable: Boolean = false
) {
    /** A party the channel's metadata may be exported to, such as the home-screen rows. */
    data class ExportMetadataParty(
        @SerializedName("party") val party: String,
        @SerializedName("enabled") val enabled: Boolean
    )
}
