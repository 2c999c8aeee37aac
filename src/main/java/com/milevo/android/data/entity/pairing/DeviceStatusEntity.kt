package com.milevo.android.data.entity.pairing

/**
 * The device's status: not paired yet, or paired with the session the device signs in with.
 */
data class DeviceStatusEntity(
    val paired: Boolean,
    val token: String?,
    val refreshToken: String?,
    val userId: String?,
    val username: String?,
    val expiresAt: Long?
)
