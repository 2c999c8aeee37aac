package com.milevo.tvapp.view.devicepairing

import app.devices.DeviceSource
import app.log.Logger
import app.preferences.PreferenceStore
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.Service
import device.DeviceSpecProvider
import scheduling.Scheduler

/** View model of the device pairing screen. */
class DevicePairingViewModel(
    val deviceSource: DeviceSource,
    val deviceSpecProvider: DeviceSpecProvider,
    val preferenceStore: PreferenceStore,
    val scheduler: Scheduler,
    val service: Service,
    logger: Logger
) : DisposableViewModel(logger)
