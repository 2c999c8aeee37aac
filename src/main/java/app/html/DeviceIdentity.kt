package app.html

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/** The id the device is known by to the backend. */
object DeviceIdentity {

    /** The id from the last fetchId, null until one ran. */
    @Volatile
    @JvmStatic
    var cachedId: String? = null

    /** Since Android 10 hardware identifiers can't be read by apps. */
    fun isRestricted(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Releases before Android 12. */
    fun isLegacy(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    fun readStoredId(): String? = cachedId

    @SuppressLint("HardwareIds")
    fun fetchId(context: Context): String {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        cachedId = id
        return id
    }
}
