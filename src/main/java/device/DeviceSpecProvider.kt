package device

/**
 * Identity of this device and the user agents the app sends.
 */
interface DeviceSpecProvider {

    fun getLanguage2(): String

    fun getDeviceInfo(): DeviceInfo

    fun getDeviceSpec(): DeviceInfo = getDeviceInfo()

    fun getAppUserAgent(): String

    fun getHttpAgent(): String

    data class DeviceInfo(
        val deviceId: String,
        val type: String,
        val language: String
    )
}
