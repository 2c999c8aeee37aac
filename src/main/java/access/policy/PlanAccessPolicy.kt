/*
 * Derives per-channel access from the user's main plan, the user's add-ons and a list of carrier
 * plans. The init block walks the channel list once and fills several maps keyed by channel id.
 * The overrides are then only map lookups, so a channel missing from the list, or one that is not
 * a StandardChannel, reads as false or null everywhere. Product id, name, colour and title come
 * first from the channel's upgradable plans, sorted by sortOrder, and otherwise from the carrier
 * plan matching the channel's first plan id.
 */
package access.policy

import com.milevo.android.data.entity.user.RecordingStatus
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.StandardChannel
import com.milevo.android.data.model.UpgradablePlan
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan

class PlanAccessPolicy(
    user: User,
    channelList: List<ChannelListItem>,
    private val carrierPlans: List<UserPlan>,
) : UserAccessPolicy(user) {

    /**
     * Ids of the user's add-ons. The list is empty when addons is null, so containsAddon is then
     * false.
     */
    private val userPlanIds = user.addons?.map { it.id } ?: emptyList()

    /**
     * True when the source is free and the user is inactive, or when the source is included. For
     * example, an active user on a free but not included source gets false.
     */
    private val premiumChannels = mutableMapOf<String, Boolean>()

    private val eventAccess = mutableMapOf<String, Boolean>()

    private val channelPurchased = mutableMapOf<String, Boolean>()
    private val channelIncluded = mutableMapOf<String, Boolean>()
    private val channelAllowed = mutableMapOf<String, Boolean>()

    /**
     * Sorted ascending by sortOrder, so firstOrNull gives the lowest-ordered plan for the lookups
     * below.
     */
    private val upgradablePlans = mutableMapOf<String, List<UpgradablePlan>>()
    /**
     * Holds the channel's first plan id. It is absent when the channel has no plan ids, and then
     * the carrier-plan fallbacks yield null.
     */
    private val carrierPlanIds = mutableMapOf<String, String>()
    private val channelPriority = mutableMapOf<String, Any?>()
    private val channelFromPlan = mutableMapOf<String, Boolean>()
    private val channelHasTrial = mutableMapOf<String, Boolean>()

    init {
        channelList.forEach { item ->
            val channel = (item.channel as? StandardChannel) ?: return@forEach
            premiumChannels[channel.id] =
                (!user.isActive && channel.isSourceFree) || channel.isSourceIncluded
            channelPurchased[channel.id] =
                channel.isInPlan(user.plan.id)
            // False when the user has no add-on list; otherwise true if any add-on id is among the
            // channel's plans.
            channelIncluded[channel.id] =
                user.addons?.let { plans ->
                    channel.isInAnyPlan(*plans.map { it.id }.toTypedArray())
                } ?: false
            channel.planIds.firstOrNull()?.let { planId ->
                carrierPlanIds[channel.id] = planId
            }
            upgradablePlans[channel.id] =
                channel.upgradablePlans.sortedWith(
                    UpgradablePlanComparator()
                )
            channelPriority[channel.id] = channel.priority
            channelFromPlan[channel.id] = channel.isUpgradable(carrierPlans)
            channelHasTrial[channel.id] =
                channel.hasTrial(carrierPlans)

            // Recording access comes from the main plan, or else from the first add-on that carries the channel
            eventAccess[channel.id] = run {
                val purchased = user.plan.takeIf { channel.isInPlan(it.id) }
                val included = if (purchased == null && channelIncluded[channel.id] == true) {
                    user.addons?.firstOrNull {
                        channel.planIds.contains(it.id)
                    }
                } else null
                // The main plan wins. An add-on is consulted only when the main plan lacks the
                // channel, and then the first add-on listing the channel is used.
                val plan = purchased ?: included
                // For example, a plan that allows recording and is extended needs
                // isExtendedRecordable. A non-extended plan needs isRecordable, and a null plan
                // gives false.
                plan?.features?.allowRecord == true
                        && (
                        if (plan.isExtended) channel.isExtendedRecordable
                        else channel.isRecordable
                        )
            }

            // Also accounts for locked items and free channels. Only isEventAllowed reads this
            // map; isChannelAllowed uses purchased or included alone.
            channelAllowed[channel.id] =
                !item.isLocked && (
                        item.channel.isFree ||
                                channelPurchased[channel.id] == true ||
                                channelIncluded[channel.id] == true
                        )
        }
    }

    override fun canWatch(event: Event, channel: Channel): Boolean {
        // Adds to the base check (available, no blackout, live) the plan check. For active users
        // it then requires isAvailableForActive instead of repeating isAvailable.
        return super.canWatch(event, channel) &&
                isChannelAllowed(channel.id) &&
                if (isActiveUser()) channel.isAvailableForActive
                else channel.isAvailable
    }

    override fun isEventAllowed(event: Event): Boolean {
        return if (event.isUnrestricted || event.isPreview) true
        else channelAllowed[event.channelId] == true
    }

    override fun getPlanIdForChannel(channelId: String): String? {
        // Three cases. An upgradable channel that is not allowed gives the carrier plan's product
        // id, and an upgradable allowed channel gives null. A channel that is not upgradable gives
        // the lowest-sorted upgradable plan's product id, else the carrier plan's.
        return if (isChannelUpgradable(channelId)) {
            if (!isChannelAllowed(channelId)) {
                carrierPlanIds[channelId]
                    ?.let { carrierPlanIds ->
                        carrierPlans.find { it.id == carrierPlanIds }?.productId
                    }
            } else null
        } else {
            upgradablePlans[channelId]
                ?.firstOrNull()
                ?.productId
                ?: carrierPlanIds[channelId]
                    ?.let { carrierPlanIds ->
                        carrierPlans.find { it.id == carrierPlanIds }?.productId
                    }
        }
    }

    override fun isEventRecordable(event: Event): Boolean {
        // Needs both a recording-capable plan for the channel and plan access to it.
        return eventAccess[event.channelId] == true && isChannelAllowed(event.channelId)
    }

    override fun isEventPlayable(event: Event): Boolean {
        return if (event.isPreview || event.isPromotional) { true } else {
            isChannelAllowed(event.channelId)
        }
    }

    override fun isSourceAvailable(event: Event): Boolean {
        return if (event.isPromotional) {
            true
        } else isSourceAllowed(event.channelId)
    }

    override fun isSourceAllowed(sourceId: String): Boolean {
        // Called with a channel id from isSourceAvailable, so the source id and the channel id
        // share one key space.
        return premiumChannels[sourceId] == true && isChannelAllowed(sourceId)
    }

    override fun hasChannelTrial(channelId: String): Boolean {
        return channelHasTrial[channelId] == true
    }

    override fun canRetryRecording(
        event: Event,
        channel: Channel,
        recordingStatus: RecordingStatus,
    ): Boolean {
        // On top of the base rule of an error status plus a recording-allowed event, the channel
        // must support extended recording.
        return super.canRetryRecording(event, channel, recordingStatus) && channel.isExtendedRecordable
    }

    override fun getPlanNameForChannel(channelId: String): String? {
        // A name is offered only for channels the user lacks; allowed channels give null.
        return if (!isChannelAllowed(channelId)) {
            upgradablePlans[channelId]?.firstOrNull()?.name
                ?: carrierPlanIds[channelId]?.let { carrierPlanIds ->
                    carrierPlans.find { it.id == carrierPlanIds }?.name
                }
        } else null
    }

    override fun isRestricted(event: Event): Boolean {
        // The base check is true for live events, so excluding live leaves only media productions
        // or on-demand events not yet started, and then only when the source is available.
        return super.isRestricted(event) &&
                !event.isLive &&
                isSourceAvailable(event)
    }

    override fun getPlanColor(channelId: String): String {
        // Falls back from the first upgradable plan to the carrier plan, then to a constant colour
        // string.
        return upgradablePlans[channelId]
            ?.firstOrNull()
            ?.color
            ?: carrierPlanIds[channelId]
                ?.let { carrierPlanIds ->
                    carrierPlans.find { it.id == carrierPlanIds }?.color
                }
            ?: "#00000000"
    }

    override fun isChannelAllowed(channelId: String): Boolean {
        return channelPurchased[channelId] == true
                || channelIncluded[channelId] == true
    }

    override fun containsAddon(addonId: String): Boolean {
        return userPlanIds.contains(addonId)
    }

    override fun isChannelUpgradable(channelId: String): Boolean {
        return channelFromPlan[channelId] == true
    }

    override fun getPlanTitle(channelId: String): String? {
        return carrierPlanIds[channelId]?.let { carrierPlanIds ->
                    carrierPlans.find { it.id == carrierPlanIds }?.title
                }
    }

    class UpgradablePlanComparator : Comparator<UpgradablePlan> {
        override fun compare(firstPlan: UpgradablePlan, secondPlan: UpgradablePlan): Int {
            // Orders by ascending sortOrder. sortedWith is stable, so plans with equal sortOrder
            // keep the channel's order.
            return compareValues(firstPlan.sortOrder, secondPlan.sortOrder)
        }
    }
}
