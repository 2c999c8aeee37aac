/*
 * Wraps one event read from whichever of the current, media or next keys appears.
 */
package com.milevo.android.data.entity.response

import com.milevo.android.data.model.EventEntity
import com.google.gson.annotations.SerializedName

class GetCurrentEventForChannelEntity {

    private var ok: Boolean = false

    @field:SerializedName(value = "current", alternate = ["media", "next"])
    var event: EventEntity? = null

}
