package com.milevo.tvapp.view.devicepairing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devices.DeviceSource
import app.log.Logger
import app.preferences.PreferenceStore
import app.tasks.DeferredActionRunnable
import app.tasks.MiscActionRunnable
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.entity.pairing.DevicePairingWelcomeEntity
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Completable
import scheduling.Scheduler

/** View model of the device pairing screen. */
class DevicePairingViewModel(
    val deviceSource: DeviceSource,
    val deviceSpecProvider: DeviceSpecProvider,
    val preferenceStore: PreferenceStore,
    val scheduler: Scheduler,
    val service: Service,
    logger: Logger
) : DisposableViewModel(logger) {

    private val mutablePairing = MutableLiveData<DevicePairingWelcomeEntity>()
    val pairing: LiveData<DevicePairingWelcomeEntity> = mutablePairing

    /**
     * Asks the backend for this device's pairing (texts, link and code); the media info is read
     * again for the user the device is paired with.
     */
    fun loadPairing() {
        setLoading(true)
        addDisposable(
            Completable.fromAction(DeferredActionRunnable(this, 11))
                .andThen(deviceSource.repository.getDevicePairing())
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .doFinally(MiscActionRunnable(this, 10))
                .subscribe({ mutablePairing.value = it }, ::showError)
        )
    }
}
