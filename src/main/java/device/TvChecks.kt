package device

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the app runs on a TV (leanback) device; a TV until a screen has told otherwise.
 */
object TvChecks {

    @Volatile
    private var tv = true

    /** Reads the device's features; the home screen calls it as it starts. */
    @JvmStatic
    fun init(context: Context) {
        tv = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    @JvmStatic
    fun isTv(): Boolean = tv
}
