package com.milevo.tvapp.view.devicepairing

import app.preferences.PreferenceStore
import providers.UserProvider

/**
 * Device pairing: a user provisioned for this device becomes the current user
 * ([app.home.DeferredRunnable] kind 2 stores it and marks it in [settings]).
 */
class DevicePairingPresenter(
    @JvmField val userStore: UserProvider,
    @JvmField val settings: PreferenceStore
)
