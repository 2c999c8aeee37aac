package access

import com.milevo.android.data.entity.user.RecordingStatus
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.UserPlanFeatures

/**
 * What the current user may see, play and record: per channel, per event and for the plan.
 */
interface AccessPolicy {

    fun getPlanIdForChannel(channelId: String): String?

    fun containsAddon(addonId: String): Boolean

    fun isEventRecordable(event: Event): Boolean

    fun isEventPlayable(event: Event): Boolean

    fun isSourceAvailable(event: Event): Boolean

    fun isSourceAllowed(sourceId: String): Boolean

    fun hasChannelTrial(channelId: String): Boolean

    fun isChannelAllowed(channelId: String): Boolean

    fun isEventAllowed(event: Event): Boolean

    fun isChannelUpgradable(channelId: String): Boolean

    fun getPlanNameForChannel(channelId: String): String?

    fun getPlanColor(channelId: String): String

    fun getPlanTitle(channelId: String): String?

    fun hasPlanAccess(): Boolean

    fun isRestricted(event: Event): Boolean

    fun isEventBlocked(event: Event): Boolean

    fun canWatch(event: Event, channel: Channel): Boolean

    fun isRecordingAllowed(event: Event): Boolean

    fun hasEvent(event: Event?): Boolean

    fun canRetryRecording(event: Event, channel: Channel, recordingStatus: RecordingStatus): Boolean

    fun isSubscribed(): Boolean

    fun isDeviceLimited(): Boolean

    fun isActiveUser(): Boolean

    fun isSessionLimited(): Boolean

    fun getPlanFeatures(): UserPlanFeatures

    fun hasPlanFlag(): Boolean

    /**
     * Whether the channel plays from a stream outside the platform. The channel data the backend
     * sends names no such stream, so by default no channel has one.
     */
    fun hasExternalStream(channelId: String): Boolean = getExternalStreamUrl(channelId) != null

    /** Whether the platform's own stream may play when the channel also has an external one. */
    fun isInternalStreamAllowed(channelId: String): Boolean = true

    fun getExternalStreamUrl(channelId: String): String? = null

    /** Whether no user is signed in; a policy without a user has none. */
    fun isAnonymous(): Boolean = true

    /** Whether the user may bind the remote's keys to apps (the power-saving screen): any signed-in user. */
    fun canUsePowerSaving(): Boolean = !isAnonymous()
}
