package wd

import app.viewmodel.DisposableViewModel

/**
 * Consent details screen: one purpose in detail, saved with the account, the device and on the device.
 */
class ConsentDetailsViewModel(
    private val scheduler: scheduling.Scheduler,
    private val secureAccessRepository: app.secureaccess.SecureAccessRepository,
    private val accountApi: xc.AccountApi,
    private val userDao: id.UserDao,
    private val preferenceStore: app.preferences.PreferenceStore,
    private val logger: app.log.Logger,
    private val consentStore: ConsentStore,
    private val deviceSource: app.devices.DeviceSource,
    private val service: com.milevo.android.data.model.Service,
    private val deviceSpecProvider: device.DeviceSpecProvider
) : DisposableViewModel(logger)
