package app.devices

import com.milevo.android.data.repository.DeviceRepository

/**
 * Holds only the device repository.
 */
class DeviceSource(val repository: DeviceRepository)
