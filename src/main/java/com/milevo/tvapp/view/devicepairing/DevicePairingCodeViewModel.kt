package com.milevo.tvapp.view.devicepairing

import app.viewmodel.DisposableViewModel

/**
 * Device pairing by code: shows the code of this device and waits until it is paired.
 */
class DevicePairingCodeViewModel(
    private val deviceSource: app.devices.DeviceSource,
    private val appStateChecker: app.home.AppStateChecker,
    private val anonymousAvailabilityHelper: providers.AnonymousAvailabilityHelper,
    private val deviceStatusUseCase: wd.DeviceStatusUseCase,
    private val deviceSpecProvider: device.DeviceSpecProvider,
    private val keyValueHolder: app.home.KeyValueHolder,
    private val preferenceStore: app.preferences.PreferenceStore,
    private val userProvider: providers.UserProvider,
    private val scheduler: scheduling.Scheduler,
    private val service: com.milevo.android.data.model.Service,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
