package com.milevo.android.data.repository

import ad.CdnSync
import app.secureaccess.SecureAccessRepository
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import xc.ConfigApi

/**
 * The device repository of the graph: the collaborators of the device status and device pairing.
 * It holds no state or logic.
 */
class ConfigRepository(
    val configApi: ConfigApi,
    val secureAccessRepository: SecureAccessRepository,
    val service: Service,
    val cdnSync: CdnSync,
    val deviceSpecProvider: DeviceSpecProvider,
) : DeviceRepository
