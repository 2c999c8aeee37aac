/*
 * Base policy that answers user-level questions from a User. It reads the main plan, the add-ons,
 * the activity and subscription flags, and the restrictions. Final overrides fix these answers for
 * all subclasses. isEventBlocked calls the subclass's isChannelAllowed, isEventPlayable and
 * isSourceAvailable, so subclasses decide per-channel access through those.
 */
package access.policy

import access.AccessPolicy
import com.milevo.android.data.entity.user.RecordingStatus
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlanFeatures

abstract class UserAccessPolicy(
    private val user: User,
) : AccessPolicy {

    final override fun hasPlanAccess(): Boolean {
 		// Plan access holds when the main plan or any add-on has channel ordering. A null or empty
 		// add-on list leaves only the main plan.
 		val hasChannelOrdering = user.plan.features.channelOrdering
                if (!hasChannelOrdering) {
            val plans = user.addons
            return !plans.isNullOrEmpty() && plans.any { it.features.channelOrdering }
		}
        return hasChannelOrdering
    }

    override fun isRestricted(event: Event): Boolean {
        // True for media productions, on-demand events not yet started and live events.
        return event.kind == Event.Kind.MediaProduction ||
                (event.isOnDemand && !event.isStarted) || event.isLive
    }

    final override fun isEventBlocked(event: Event): Boolean {
        // Nothing is blocked unless user restrictions are enabled, and unrestricted events are
        // never blocked.
        if (!user.restrictions.enabled || event.isUnrestricted) {
            return false
        }
        // The first matching branch wins. For example, a channel-only live event is judged by
        // channel access, not by playability.
        return when {
            event.isChannelOnly -> !isChannelAllowed(event.channelId)
            event.isPromotional || event.isOnDemand -> false
            event.isLive -> !isEventPlayable(event)
            event.isPremium -> !isSourceAvailable(event)
            event.isUpcoming || event.isCatchup -> !isEventPlayable(event)
            else -> {
                !isEventPlayable(event)
            }
        }
    }

    override fun canWatch(event: Event, channel: Channel): Boolean {
        return channel.isAvailable && !event.isBlackout && event.isLive
    }

    final override fun isSubscribed(): Boolean {
        return user.isSubscribed
    }

    final override fun isActiveUser(): Boolean {
        return user.isActive
    }

    override fun isAnonymous(): Boolean = user.isAnonymous()

    final override fun isDeviceLimited(): Boolean {
        return user.restrictions.enabled
    }

    final override fun isRecordingAllowed(event: Event): Boolean {
        // Needs a catch-up or live event, recording marked available (a null counts as no) and
        // recording in the main plan's features.
        return (event.isCatchup || event.isLive)
                && event.recordingAvailable == true
                && user.plan.features.allowRecord
    }

    final override fun hasEvent(event: Event?): Boolean {
        return event != null
    }

    override fun canRetryRecording(
        event: Event,
        channel: Channel,
        recordingStatus: RecordingStatus,
    ): Boolean {
        return recordingStatus == RecordingStatus.Error && isRecordingAllowed(event)
    }

    final override fun isSessionLimited(): Boolean {
        return user.restrictions.enabled
    }

    final override fun getPlanFeatures(): UserPlanFeatures {
        return user.plan.features
    }

    final override fun hasPlanFlag(): Boolean  {
        return user.plan.isFlagged
    }
}
