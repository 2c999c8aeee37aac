/*
 * Groups an optional welcome title, description and link with one required DeviceEntity.
 */
package com.milevo.android.data.entity.pairing

data class DevicePairingWelcomeEntity(

    val welcomeTitle: String?,
    val welcomeDesc: String?,

    val device: DeviceEntity,
    val urlLink: String?
)
