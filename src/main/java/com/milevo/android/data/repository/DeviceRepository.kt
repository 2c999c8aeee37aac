package com.milevo.android.data.repository

import ad.CdnSync
import app.secureaccess.SecureAccessRepository
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import xc.ConfigApi

/**
 * Collaborators of the device status and device pairing; this class holds no state or logic.
 */
class DeviceRepository(
    val configApi: ConfigApi,
    val secureAccessRepository: SecureAccessRepository,
    val service: Service,
    val cdnSync: CdnSync,
    val deviceSpecProvider: DeviceSpecProvider,
)
