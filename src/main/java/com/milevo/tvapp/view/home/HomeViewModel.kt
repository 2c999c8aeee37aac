package com.milevo.tvapp.view.home

import app.log.Logger
import app.preferences.PreferenceStore
import app.viewmodel.DisposableViewModel
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler

/**
 * The home screen's own state: the device the user picks to watch on.
 */
class HomeViewModel(
    val deviceInteractor: DeviceInteractor,
    val schedulerProvider: Scheduler,
    logger: Logger,
) : DisposableViewModel(logger)

class DeviceInteractor(val repository: SelectedDeviceRepository)

/**
 * Keeps the id of the device picked on the home screen.
 */
class SelectedDeviceRepository(private val preferenceStore: PreferenceStore) {

    fun selectDevice(id: String): Single<String> = Single.fromCallable {
        preferenceStore.putString(SELECTED_DEVICE_KEY, id)
        id
    }

    fun selectedDevice(): String? = preferenceStore.getString(SELECTED_DEVICE_KEY)

    companion object {
        const val SELECTED_DEVICE_KEY = "home_selected_device"
    }
}
