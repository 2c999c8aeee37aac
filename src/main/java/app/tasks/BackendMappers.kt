/*
 * Stateless conversions from backend entities to app models that replace blanks and nulls with
 * defaults. toUser builds the nested carrier and plans through toCarrier and toUserPlan.
 * toChannelListItems joins list entries to channels that are already mapped.
 */
package app.tasks

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.entity.user.CarrierEntity
import com.milevo.android.data.entity.user.UserEntity
import com.milevo.android.data.entity.user.UserPlanEntity
import com.milevo.android.data.model.Carrier
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.PlatformChannel
import com.milevo.android.data.model.StandardChannel
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import com.milevo.android.data.model.UserPlanFeatures
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The backend's entities as the app's models.
 */
internal object BackendMappers {

    /**
     * The entity has no password, so it comes from the caller and is empty by default. name joins
     * the non-blank parts of name and surname with a space, so "A" and "" give "A" and two blanks
     * give null. Missing profile and account ids fall back to the user id, and a missing plan
     * becomes NO_PLAN. isSubscribed needs an active plan, while isActive is false only when a plan
     * exists and is inactive, so a user with no plan is active but not subscribed.
     */
    fun toUser(entity: UserEntity, password: String = ""): User = User(
        id = entity.id,
        username = entity.username,
        password = password,
        lastUpdated = entity.lastUpdated?.let { iso().format(it) } ?: "",
        name = listOf(entity.name, entity.surname).filter { it.isNotBlank() }.joinToString(" ").ifBlank { null },
        email = entity.email.ifBlank { null },
        telephone = entity.telephone.ifBlank { null },
        postalCode = entity.postalCode,
        city = entity.city,
        accountUrl = entity.accountUrl.ifBlank { null },
        membership = User.Ref(entity.membershipId),
        profile = User.Ref(entity.profileId ?: entity.id),
        account = User.Ref(entity.accountId ?: entity.id),
        carrier = toCarrier(entity.carrier),
        plan = entity.plan?.let { toUserPlan(it, extended = false) } ?: NO_PLAN,
        addons = entity.extraPlans?.map { toUserPlan(it, extended = true) },
        restrictions = User.Restrictions(entity.isRestricted == true),
        features = entity.features ?: emptyList(),
        parentalControlSettings = null,
        isGuest = entity.isGuest,
        isRestricted = entity.isRestricted == true,
        isAddonsEnabled = entity.isAddonsEnabled,
        isSubscribed = entity.plan?.isActive() == true,
        isActive = entity.plan?.isActive() != false,
        isPaying = entity.isPaying,
        isPremium = entity.isPremium,
        anonymous = entity.isAnonymous,
        balancerPlatforms = entity.balancerPlatforms ?: emptyList(),
        balancerAllowedPlatforms = entity.balancerAllowedPlatforms ?: emptyList()
    )

    /**
     * A null carrier still yields a Carrier with an empty id and null fields. Its plans are mapped
     * as base plans, not extended ones.
     */
    fun toCarrier(entity: CarrierEntity?): Carrier =
        Carrier(entity?.id ?: "", entity?.name, entity?.logoUrl, null, entity?.plans?.map { toUserPlan(it, extended = false) }.orEmpty())

    /**
     * Features are string codes, and each flag is set when its code is present; for example,
     * "startOver" sets both startOver and lastShows. The plan name falls back from name to code to
     * id.
     */
    fun toUserPlan(entity: UserPlanEntity, extended: Boolean): UserPlan {
        val features = entity.features ?: emptyList()
        return UserPlan(
            id = entity.id,
            name = entity.name ?: entity.code ?: entity.id,
            title = entity.name,
            description = entity.description,
            productId = entity.subscription?.productId,
            color = null,
            features = UserPlanFeatures(
                id = entity.id,
                code = entity.code ?: "",
                name = entity.name ?: "",
                lastShows = "lastShows" in features || "startOver" in features,
                allowRecord = "record" in features,
                timeShift = "timeShift" in features,
                startOver = "startOver" in features,
                chromecast = "chromecast" in features,
                channelOrdering = "channelOrdering" in features,
                p2p = "p2p" in features
            ),
            isActive = entity.isActive(),
            isExtended = extended,
            isFlagged = false,
            advertisement = UserPlan.Advertisement(isEnabled = "advertisement" in features)
        )
    }

    /**
     * Only the App type becomes a PlatformChannel, which carries no streams or plans. Every other
     * type becomes a StandardChannel, with null lists replaced by empty ones.
     */
    fun toChannel(entity: ChannelEntity): Channel = when (entity.type) {
        Channel.Type.App -> PlatformChannel(
            entity.id, entity.name, entity.title, entity.logoUrl, entity.backgroundUrl, entity.dial, null
        )
        else -> StandardChannel(
            entity.id, entity.name, entity.title, entity.type, entity.logoUrl, entity.backgroundUrl, entity.dial,
            entity.services ?: emptyList(), entity.plans ?: emptyList(), entity.upgradablePlans ?: emptyList(),
            entity.isFastChannel, entity.isDefault,
            isRecordable = entity.isRecordable,
            isExtendedRecordable = entity.isExtendedRecordable,
            liveStreamUrl = entity.liveUrl,
            playbackStreamUrl = entity.playbackUrl,
            adCategoryName = entity.adCategory,
            balancer = Channel.Balancer(entity.isLiveBalancerEnabled, entity.isEventBalancerEnabled, entity.isBalancerAllowed)
        )
    }

    /**
     * The list entries with their channels, matched by name, in list order; entries whose channel
     * is not among the channels are left out, hidden ones are marked removed.
     */
    fun toChannelListItems(items: List<UserChannelListItemEntity>, channels: List<Channel>): List<ChannelListItem> {
        // associateBy keeps the last channel for each name, so channels with duplicate names
        // resolve to the later one.
        val byName = channels.associateBy { it.name }
        // Entries are sorted by order before matching. sortedBy is stable, so entries with equal
        // order keep their input order.
        return items.sortedBy { it.order }.mapNotNull { item ->
            byName[item.name]?.let { ChannelListItem(item.order, it, item.top, item.isHidden) }
        }
    }

    /**
     * The plan given to users without one: empty id and name, every feature off, and inactive.
     */
    private val NO_PLAN = UserPlan(
        "", "", null, null, null, null, UserPlanFeatures("", "", "", false, false, false, false, false, false, false),
        false, false, false
    )

    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own formatter. The literal Z
     * suffix is correct only because the zone is fixed to UTC.
     */
    private fun iso() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
}
