package com.milevo.android.data.repository

/**
 * The device repository as the device-pairing holders take it. The repository itself is built
 * elsewhere in the graph and implements this type.
 */
interface DeviceRepository
