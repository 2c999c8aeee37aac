/*
 * Holds platform, version, idDevice and model, all as private strings.
 */
package com.milevo.android.data.entity.request

import com.google.gson.annotations.SerializedName

data class CheckLogin(

    private val platform: String,
    private val version: String,

    @field:SerializedName("idDevice")
    private val idDevice: String,
    private val model: String

)
