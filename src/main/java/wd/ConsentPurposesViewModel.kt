package wd

import app.viewmodel.DisposableViewModel

/**
 * Consent purposes screen: the purposes the user accepts, saved with the account and on the device.
 */
class ConsentPurposesViewModel(
    private val scheduler: scheduling.Scheduler,
    private val secureAccessRepository: app.secureaccess.SecureAccessRepository,
    private val accountApi: xc.AccountApi,
    private val userDao: id.UserDao,
    private val preferenceStore: app.preferences.PreferenceStore,
    private val logger: app.log.Logger,
    private val consentStore: ConsentStore
) : DisposableViewModel(logger)
