package platform

/**
 * The platform of this build: an Android TV device.
 */
class DefaultPlatformProvider : PlatformProvider {

    override fun platform(): String = PLATFORM

    companion object {
        const val PLATFORM = "ANDROIDTV"
    }
}
