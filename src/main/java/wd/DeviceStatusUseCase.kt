package wd

import com.milevo.android.data.entity.pairing.DeviceStatusEntity
import com.milevo.android.data.repository.DeviceRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler
import java.util.concurrent.TimeUnit

/**
 * The device's pairing state, read from the device repository for the login and pairing screens.
 */
class DeviceStatusUseCase(
    val deviceRepository: DeviceRepository,
    val scheduler: Scheduler
) {

    /** Asks the device status at once and then every [periodSeconds] until the device is paired. */
    fun awaitPairing(periodSeconds: Long): Single<DeviceStatusEntity> =
        Observable.interval(0, periodSeconds, TimeUnit.SECONDS, scheduler.computation())
            .concatMapSingle { deviceRepository.getDeviceStatus() }
            .filter { it.paired }
            .firstOrError()
}
