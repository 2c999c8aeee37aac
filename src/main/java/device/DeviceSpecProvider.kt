package device

/**
 * What the requests to the backend say about the device and the app.
 */
interface DeviceSpecProvider {

    /** The platform sent in the "platform" header. */
    val platform: Platform

    /** The User-Agent of the backend requests. */
    val userAgent: String

    fun spec(): Spec

    data class Platform(val value: String)

    /** The app as the token refresh names it. */
    data class Spec(val appId: String, val appVersion: String)
}
