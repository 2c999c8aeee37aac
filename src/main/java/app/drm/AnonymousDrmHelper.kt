/*
 * Supplies Widevine license request headers and license URLs that identify a request by device,
 * user id, plan, platform and package name instead of an access token. Event headers are the base
 * headers plus the event id, and license URLs take their base from the free entries of the current
 * config.
 */
package app.drm

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import device.DeviceSpecProvider
import platform.PlatformProvider
import providers.ConfigProvider
import provider.PackageNameProvider
import providers.UserProvider

class AnonymousDrmHelper(
    private val userProvider: UserProvider,
    private val configProvider: ConfigProvider,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val platformProvider: PlatformProvider,
    private val packageNameProvider: PackageNameProvider
) : DrmHelper {

    /**
     * The providers are read again on each call, so the map reflects whatever user and device they
     * hold at that moment.
     */
    override fun getHeaders(): Map<String, String> {
        return mapOf(
            "x-tvup-device" to deviceSpecProvider.getDeviceSpec().deviceId,
            "x-tvup-userId" to userProvider.getUser().id,
            "x-tvup-planId" to userProvider.getUser().plan.id,
            "ContentType" to "widevine",
            "x-tvup-platform" to platformProvider.getPlatform(),
            "origin" to packageNameProvider.getPackageName()
        )
    }

    /**
     * Copies the base headers, adds the event id and turns the result back into a read-only map.
     */
    override fun getEventHeaders(event: Event): Map<String, String> {
        return getHeaders().toMutableMap()
            .apply { this["x-tvup-event"] = event.eventId() }
            .toMap()
    }

    /**
     * The content id is appended directly to the configured base, with no separator added here.
     */
    override fun getEventLicenseUrl(event: Event): String {
        return configProvider.getConfig().widevineConfig?.freeVodLicense + event.contentId
    }

    override fun getChannelLicenseUrl(channel: Channel): String {
        return configProvider.getConfig().widevineConfig?.freeChannelLicense + channel.name
    }

}
