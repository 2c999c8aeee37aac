package device

/**
 * Identity of this device and the app, and the user agents the app sends: what the requests to
 * the backend say about them.
 */
interface DeviceSpecProvider {

    fun getLanguage2(): String

    fun getDeviceInfo(): DeviceInfo

    fun getDeviceSpec(): DeviceInfo = getDeviceInfo()

    fun getAppUserAgent(): String

    fun getHttpAgent(): String

    /** The platform sent in the "platform" header. */
    val platform: Platform

    /** The User-Agent of the backend requests. */
    val userAgent: String

    fun userAgent(): String = userAgent

    fun spec(): Spec

    /** The device's country (ISO 3166 code of the default locale), sent with addon requests. */
    fun getIso(): String = java.util.Locale.getDefault().country

    data class DeviceInfo(
        val deviceId: String,
        val type: String,
        val language: String
    )

    data class Platform(val value: String)

    /** The app as the token refresh names it. */
    data class Spec(val appId: String, val appVersion: String)
}
