/*
 * Stand-in for the consent management platform (CMP) SDK the app shows its TCF consent with, which
 * no registry here serves. Only what the app calls: the constructor, onChange,
 * updateConsent, requestConsent, preferences.sharedPreferences, and storage.editor (the reset of
 * the stored consent, MiscActionRunnable case 4). No consent dialog is shown;
 * the consent given through updateConsent is passed to onChange, and the IABTCF_* values are read
 * from the activity's default preferences, where a CMP stores them.
 */
package app.cmp

import android.app.Activity
import android.content.SharedPreferences
import android.preference.PreferenceManager

class ConsentManager(activity: Activity) {

    var onChange: ((Boolean) -> Unit)? = null

    @Suppress("DEPRECATION")
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)

    val preferences: ConsentPreferences? = ConsentPreferences(sharedPreferences)

    @JvmField
    val storage: ConsentStorage = ConsentStorage(sharedPreferences.edit())

    fun updateConsent(consent: Boolean) {
        onChange?.invoke(consent)
    }

    /** The SDK would show its consent dialog here (again when [force]); the stand-in has none. */
    fun requestConsent(force: Boolean) {
    }

    class ConsentPreferences(val sharedPreferences: SharedPreferences?)

    class ConsentStorage(@JvmField val editor: SharedPreferences.Editor)
}
