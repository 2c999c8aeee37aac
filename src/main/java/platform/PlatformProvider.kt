package platform

/**
 * The platform name the backend requests, the DRM headers and the analytics carry.
 */
interface PlatformProvider {

    fun platform(): String

    fun getPlatform(): String = platform()

    /** Called once the device id is resolved, before the platform is read. */
    fun prepare() {}
}
