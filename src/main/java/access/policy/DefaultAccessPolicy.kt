/*
 * A stateless singleton AccessPolicy that answers every check with a fixed value and holds no user
 * or channel data. Most permission checks return true. The plan id, name and title lookups return
 * null, and the plan colour is a constant string. The subscription, device, session, active-user
 * and plan-flag checks all return false, and the plan features are one shared instance built when
 * the object is first used.
 */
package access.policy

import access.AccessPolicy
import com.milevo.android.data.entity.user.RecordingStatus
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.UserPlanFeatures

object DefaultAccessPolicy : AccessPolicy {

    override fun getPlanIdForChannel(channelId: String): String? {
        return null
    }

    override fun containsAddon(addonId: String): Boolean {
        return false
    }

    override fun isEventRecordable(event: Event): Boolean {
        return true
    }

    override fun isEventPlayable(event: Event): Boolean {
        return true
    }

    override fun isSourceAvailable(event: Event): Boolean {
        return true
    }

    override fun isSourceAllowed(sourceId: String): Boolean {
        return true
    }

    override fun hasChannelTrial(channelId: String): Boolean {
        return true
    }

    override fun isChannelAllowed(channelId: String): Boolean {
        return true
    }

    override fun isEventAllowed(event: Event): Boolean {
        return true
    }

    override fun isChannelUpgradable(channelId: String): Boolean {
        return true
    }

    override fun getPlanNameForChannel(channelId: String): String? {
        return null
    }

    override fun getPlanColor(channelId: String): String {
        return "#00000000"
    }

    override fun getPlanTitle(channelId: String): String? {
        return null
    }

    override fun hasPlanAccess(): Boolean {
        return true
    }

    /**
     * Every event counts as restricted here, yet isEventBlocked below never blocks one.
     */
    override fun isRestricted(event: Event): Boolean {
        return true
    }

    override fun isEventBlocked(event: Event): Boolean {
        return false
    }

    override fun canWatch(event: Event, channel: Channel): Boolean {
        return true
    }

    override fun isRecordingAllowed(event: Event): Boolean {
        return true
    }

    /**
     * Returns true even for a null event, unlike the user-based policy, which checks for null.
     */
    override fun hasEvent(event: Event?): Boolean {
        return true
    }

    override fun canRetryRecording(
        event: Event,
        channel: Channel,
        recordingStatus: RecordingStatus
    ): Boolean {
        return true
    }

    /**
     * These status checks all report false: not subscribed, not device-limited, not an active user
     * and not session-limited.
     */
    override fun isSubscribed(): Boolean {
        return false
    }

    override fun isDeviceLimited(): Boolean {
        return false
    }

    override fun isActiveUser(): Boolean {
        return false
    }

    override fun isSessionLimited(): Boolean {
        return false
    }

    /**
     * Switches on every listed feature except channel ordering. getPlanFeatures returns this same
     * instance on each call.
     */
    val defaultFeatures = UserPlanFeatures(
        vid = "",
        resolution = "",
        android = "",
        liveTv = true,
        vod = true,
        allowRecord = true,
        groups = true,
        epg = true,
        onlineGuide = true,
        channelOrdering = false
    )
    override fun getPlanFeatures(): UserPlanFeatures {
        return defaultFeatures
    }

    override fun hasPlanFlag(): Boolean {
        return false
    }
}
