/*
 * Contract for the headers and license URLs that a Widevine license request needs for events and
 * channels.
 */
package app.drm

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

interface DrmHelper {

    fun getHeaders(): Map<String, String>

    fun getEventHeaders(event: Event): Map<String, String>

    fun getEventLicenseUrl(event: Event): String

    fun getChannelLicenseUrl(channel: Channel): String

}
