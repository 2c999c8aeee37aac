/*
 * Supplies Widevine license request headers built from the current user's access token and device
 * id, and license URLs made by appending a content id or channel name to the non-free config
 * entries. Event headers add the content id to the base headers.
 */
package app.drm

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import device.DeviceSpecProvider
import providers.ConfigProvider
import providers.UserProvider

class LoggedDrmHelper(
    private val userProvider: UserProvider,
    private val configProvider: ConfigProvider,
    private val deviceSpecProvider: DeviceSpecProvider
) : DrmHelper {

    override fun getHeaders(): Map<String, String> {
        return mapOf(
            "x-access-token" to userProvider.getUser().accessToken,
            "x-tvup-device" to deviceSpecProvider.getDeviceSpec().deviceId,
            "ContentType" to "widevine"
        )
    }

    /**
     * The base URL comes from the current config on each call, and the content id is appended with
     * no separator.
     */
    override fun getEventLicenseUrl(event: Event): String {
        return configProvider.getConfig().widevineConfig?.vodLicense + event.contentId
    }

    override fun getChannelLicenseUrl(channel: Channel): String {
        return configProvider.getConfig().widevineConfig?.channelLicense + channel.name
    }

    /**
     * The event header here carries the content id rather than an event id, and the copied map is
     * returned without converting it back to a read-only map.
     */
    override fun getEventHeaders(event: Event): Map<String, String> {
        return getHeaders().toMutableMap()
            .apply { this["x-tvup-event"] = event.contentId }
    }

}
