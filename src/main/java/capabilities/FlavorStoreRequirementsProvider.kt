/*
 * Reads which package installed the app and compares it with an allowed set of installers, by
 * default the Play Store package only. isMet answers this as a boolean, while check throws
 * StoreRequirementsNotMet carrying the installer it found.
 */
package capabilities

import android.content.Context
import android.os.Build

/**
 * The store this build is distributed through: the app must have been installed by one of
 * [requiredInstallers]. [check] throws when it was not.
 */
class FlavorStoreRequirementsProvider @JvmOverloads constructor(
    private val context: Context,
    private val requiredInstallers: Set<String> = STORE_INSTALLERS
) {

    class StoreRequirementsNotMet(installer: String?) :
        IllegalStateException("Installed by $installer, not by the store of this build")

    fun installer(): String? =
        try {
            /**
             * getInstallSourceInfo exists only from API 30 (R); older devices use the deprecated
             * getInstallerPackageName.
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            // Any failure of the lookup counts as no installer, so isMet is then false and check
            // throws with null.
            null
        }

    fun isMet(): Boolean = installer() in requiredInstallers

    fun check() {
        val installer = installer()
        if (installer !in requiredInstallers) {
            throw StoreRequirementsNotMet(installer)
        }
    }

    companion object {
        val STORE_INSTALLERS = setOf("com.android.vending")
    }
}
