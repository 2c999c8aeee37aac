/*
 * Reports a device as rooted when any of three checks holds: the build tags contain test-keys, an
 * su binary exists at one of the listed paths, or one of the listed packages is installed.
 */
package com.milevo.tvapp.security

import android.content.Context
import android.os.Build
import java.io.File

/** Tells whether the device has been rooted. */
object DeviceIntegrity {

    private val SU_PATHS = listOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/su/bin/su"
    )

    private val ROOT_PACKAGES = listOf(
        "com.topjohnwu.magisk",
        "eu.chainfire.supersu",
        "com.koushikdutta.superuser",
        "com.noshufou.android.su"
    )

    /**
     * The checks short-circuit in order, so the package manager is queried only when the first two
     * find nothing. A null Build.TAGS counts as no match.
     */
    fun isRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            SU_PATHS.any { File(it).exists() } ||
            ROOT_PACKAGES.any { isInstalled(context, it) }

    /**
     * Any exception from the lookup, such as the package not being found, reads as not installed.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (_: Exception) {
            false
        }
}
