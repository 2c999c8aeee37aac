/*
 * Stand-in for the consent management platform (CMP) SDK the app shows its TCF consent with, which
 * no registry here serves. Only what TcfConsentProvider calls: the constructor, onChange,
 * updateConsent, requestConsent and preferences.sharedPreferences. No consent dialog is shown;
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
    val preferences: ConsentPreferences? =
        ConsentPreferences(PreferenceManager.getDefaultSharedPreferences(activity))

    fun updateConsent(consent: Boolean) {
        onChange?.invoke(consent)
    }

    /** The SDK would show its consent dialog here (again when [force]); the stand-in has none. */
    fun requestConsent(force: Boolean) {
    }

    class ConsentPreferences(val sharedPreferences: SharedPreferences?)
}
