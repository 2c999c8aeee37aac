/*
 * Keeps one boolean answer per device id in private shared preferences. A missing entry means no
 * answer yet, which isAccepted reads as false.
 */
package wd

import android.content.Context
import app.remote.RemoteDataSource
import device.DeviceSpecProvider

/**
 * The user's answer to the consent screen, kept on the device for its device id.
 */
class ConsentStore(
    context: Context,
    private val deviceSpecProvider: DeviceSpecProvider
) : RemoteDataSource {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Built on each call, so answers saved under another device id are not seen.
     */
    private fun key(): String = KEY_PREFIX + deviceSpecProvider.getDeviceInfo().deviceId

    fun hasAnswer(): Boolean = preferences.contains(key())

    fun isAccepted(): Boolean = preferences.getBoolean(key(), false)

    fun setAccepted(accepted: Boolean) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(key(), accepted).apply()
    }

    private companion object {
        const val PREFERENCES = "consent_store"
        const val KEY_PREFIX = "consent_"
    }
}
