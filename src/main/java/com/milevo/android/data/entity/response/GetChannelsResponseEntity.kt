/*
 * Mutable Gson-mapped holder for one channel entry: its dial number, enabled and favorite flags,
 * plan lists and channel details.
 */
package com.milevo.android.data.entity.response

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.UpgradablePlan
import com.google.gson.annotations.SerializedName

class GetChannelsResponseEntity {

    /**
     * dial keeps 0 when its key is absent, unlike the nullable fields below.
     */
    @SerializedName("dial")
    var dial: Int = 0

    @SerializedName("enabled")
    var enabled: Boolean? = null

    @SerializedName("favorite")
    var favorite: Boolean? = null

    @SerializedName("upgradablePlans")
    var upgradablePlans: ArrayList<UpgradablePlan>? = null

    @SerializedName("extraPlans")
    var extraPlans: List<String>? = null

    @SerializedName("plans")
    var plans: List<String>? = null

    /**
     * The JSON key master fills the channel property.
     */
    @SerializedName("master")
    var channel: ChannelEntity? = null

}
