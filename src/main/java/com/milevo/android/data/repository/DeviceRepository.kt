package com.milevo.android.data.repository

import com.milevo.android.data.entity.pairing.DevicePairingWelcomeEntity
import com.milevo.android.data.entity.pairing.DeviceStatusEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The device repository as the device-pairing holders take it. The repository itself is built
 * elsewhere in the graph and implements this type.
 */
interface DeviceRepository {

    /** This device's pairing: the welcome texts, the link and the code to pair it with. */
    fun getDevicePairing(): Single<DevicePairingWelcomeEntity>

    /** Whether this device is paired yet, with the session once it is. */
    fun getDeviceStatus(): Single<DeviceStatusEntity>

    /** Saves the session of the paired device as the signed-in credentials. */
    fun saveSession(status: DeviceStatusEntity): Completable
}
