package provider

/**
 * The package name the DRM license requests send as their origin.
 */
interface PackageNameProvider {

    fun getPackageName(): String
}
