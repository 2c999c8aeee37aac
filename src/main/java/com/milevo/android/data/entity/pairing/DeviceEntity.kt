/*
 * Pairs a private device id with a publicly readable actCode string.
 */
package com.milevo.android.data.entity.pairing

data class DeviceEntity(

    private val idDevice: String,

    val actCode: String

)
