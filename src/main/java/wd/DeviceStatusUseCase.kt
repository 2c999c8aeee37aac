package wd

import com.milevo.android.data.repository.DeviceRepository
import scheduling.Scheduler

/**
 * The device's pairing state, read from the device repository for the login and pairing screens.
 */
class DeviceStatusUseCase(
    val deviceRepository: DeviceRepository,
    val scheduler: Scheduler
)
