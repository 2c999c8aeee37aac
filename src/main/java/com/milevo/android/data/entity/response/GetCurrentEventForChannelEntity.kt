package com.milevo.android.data.entity.response

import com.milevo.android.data.model.EventEntity
import gson.SerializedName

class GetCurrentEventForChannelEntity {

    private var ok: Boolean = false

    /**
     * Filled from "current", or from "media" or "next" when those keys appear.
     */
    @field:SerializedName(value = "current", alternate = ["media", "next"])
    var event: EventEntity? = null

}
