/*
 * Response body Gson parses that carries only an _id string.
 */
package com.milevo.android.data.entity.user

import com.google.gson.annotations.SerializedName

data class UserIdResponse(
    @SerializedName("_id") val id: String
)
