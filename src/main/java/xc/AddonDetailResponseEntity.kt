package xc

import com.google.gson.annotations.SerializedName
import com.milevo.android.data.model.EventEntity

/**
 * An addon as the media API sends it on its own: the list entry's fields with the event that
 * presents it.
 */
data class AddonDetailResponseEntity(
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("contentPath") val contentPath: String?,
    @SerializedName("subscribed") val isSubscribed: Boolean,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("plan") val plan: String?,
    @SerializedName("channel") val channel: String?,
    @SerializedName("event") val event: EventEntity?
)
