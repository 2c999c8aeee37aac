/*
 * Implements DeviceRepository: pairing and status requests go to the config API under this
 * device's id, and once the device is paired, saveSession turns the status into stored
 * secure-access credentials.
 */
package com.milevo.android.data.repository

import ad.CdnSync
import app.secureaccess.SecureAccessRepository
import com.milevo.android.data.entity.pairing.DevicePairingWelcomeEntity
import com.milevo.android.data.entity.pairing.DeviceStatusEntity
import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import xc.ConfigApi

/**
 * The device repository of the graph: this device's pairing and status through the config API,
 * and the session of the paired device in the secure access store.
 */
class ConfigRepository(
    val configApi: ConfigApi,
    val secureAccessRepository: SecureAccessRepository,
    val service: Service,
    val cdnSync: CdnSync,
    val deviceSpecProvider: DeviceSpecProvider,
) : DeviceRepository {

    override fun getDevicePairing(): Single<DevicePairingWelcomeEntity> =
        configApi.getDevicePairing(deviceId())

    override fun getDeviceStatus(): Single<DeviceStatusEntity> =
        configApi.getDeviceStatus(deviceId())

    /**
     * token and userId are checked while the argument is built, so a missing one throws
     * IllegalStateException at call time instead of failing the returned Completable. A null
     * username is stored as empty.
     */
    override fun saveSession(status: DeviceStatusEntity): Completable =
        secureAccessRepository.saveSecureAccess(
            SecureAccessEntity(
                checkNotNull(status.token), checkNotNull(status.userId), status.username ?: "",
                status.refreshToken, deviceId(), status.expiresAt
            )
        )

    /**
     * Read from the device info on each call, not cached.
     */
    private fun deviceId(): String = deviceSpecProvider.getDeviceInfo().deviceId
}
