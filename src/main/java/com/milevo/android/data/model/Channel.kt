package com.milevo.android.data.model

/**
 * A channel of the user's line-up: StandardChannel for broadcast channels, PlatformChannel for
 * the channels of an app or platform.
 */
sealed class Channel {
    abstract val id: String
    abstract val name: String
    abstract val title: String?
    abstract val type: Type
    abstract val logoUrl: String?
    abstract val backgroundUrl: String?
    abstract val dial: Int
    abstract val services: List<ChannelService>
    abstract val planIds: List<String>
    abstract val upgradablePlans: List<UpgradablePlan>
    abstract val isFastChannel: Boolean
    abstract val isDefault: Boolean
    open val isFree: Boolean get() = false
    open val isSourceFree: Boolean get() = false
    open val isRecordable: Boolean get() = false
    open val isExtendedRecordable: Boolean get() = false
    open val isAvailable: Boolean get() = true
    open val isAvailableForActive: Boolean get() = true
    /** The stream of the live signal; null for channels without one (apps). */
    open val liveStreamUrl: String? get() = null
    /** The stream that also allows going back in time; the live stream where there is none. */
    open val playbackStreamUrl: String? get() = null
    /** The ad category whose ad tag parameters the channel's streams carry. */
    open val adCategoryName: String? get() = null
    /** Where the CDN balancer may be used for the channel; none by default. */
    open val balancer: Balancer get() = Balancer()

    val channelId: String
        get() = id

    /** The key the channel is known by in links and pages: its name. */
    val channelKey: String
        get() = name

    /** Adult content; the channel data the backend sends marks no channel so. */
    open val isAdult: Boolean get() = false

    fun isInPlan(planId: String): Boolean = planIds.contains(planId)

    fun isInAnyPlan(vararg planIds: String): Boolean = planIds.any { isInPlan(it) }

    fun hasService(service: ChannelService): Boolean = services.contains(service)

    /** True when one of the given carrier plans carries the channel. */
    fun isUpgradable(plans: List<UserPlan>): Boolean = plans.any { isInPlan(it.id) }

    /** True when one of the given carrier plans that carries the channel is a trial. */
    fun hasTrial(plans: List<UserPlan>): Boolean = plans.any { it.isTrial && isInPlan(it.id) }

    fun liveUrl(): String = liveStreamUrl ?: ""

    /** The channels of an app or platform open no info overlay over the player. */
    fun skipsInfoOverlay(): Boolean = this is PlatformChannel

    fun playbackUrl(): String = playbackStreamUrl ?: liveUrl()

    fun adCategory(): String? = adCategoryName

    fun isLiveBalancerEnabled(): Boolean = balancer.live

    fun isEventBalancerEnabled(): Boolean = balancer.event

    fun isBalancerAllowed(): Boolean = balancer.allowed

    /** Whether the channel's events go through the CDN balancer. */
    fun hasCdnBalancer(): Boolean = balancer.event

    fun cdnBalancer(): Balancer? = balancer.takeIf { it.event }

    /**
     * [live] and [event] enable the balancer for the live stream and for the channel's events;
     * [allowed] lets a user who is allowed it use the balancer for both.
     */
    data class Balancer(
        val live: Boolean = false,
        val event: Boolean = false,
        val allowed: Boolean = false,
        val primary: Profile? = null,
        val fallback: Profile? = null
    ) {
        fun primaryItem(): Profile? = primary

        fun fallbackItem(): Profile? = fallback
    }

    /** A balancer profile, named as the balancer knows it. */
    data class Profile(val name: String?) {
        fun profileName(): String? = name
    }

    enum class Type {
        TV,
        Radio,
        App
    }
}

data class StandardChannel(
    override val id: String,
    override val name: String,
    override val title: String?,
    override val type: Channel.Type,
    override val logoUrl: String?,
    override val backgroundUrl: String?,
    override val dial: Int,
    override val services: List<ChannelService>,
    override val planIds: List<String>,
    override val upgradablePlans: List<UpgradablePlan>,
    override val isFastChannel: Boolean,
    override val isDefault: Boolean,
    override val isFree: Boolean = false,
    override val isSourceFree: Boolean = false,
    val isSourceIncluded: Boolean = false,
    override val isRecordable: Boolean = false,
    override val isExtendedRecordable: Boolean = false,
    override val isAvailable: Boolean = true,
    override val isAvailableForActive: Boolean = true,
    val priority: Int? = null,
    override val liveStreamUrl: String? = null,
    override val playbackStreamUrl: String? = null,
    override val adCategoryName: String? = null,
    override val balancer: Channel.Balancer = Channel.Balancer()
) : Channel()

data class PlatformChannel(
    override val id: String,
    override val name: String,
    override val title: String?,
    override val logoUrl: String?,
    override val backgroundUrl: String?,
    override val dial: Int,
    val packageName: String?
) : Channel() {
    override val type: Channel.Type get() = Channel.Type.App
    override val services: List<ChannelService> get() = emptyList()
    override val planIds: List<String> get() = emptyList()
    override val upgradablePlans: List<UpgradablePlan> get() = emptyList()
    override val isFastChannel: Boolean get() = false
    override val isDefault: Boolean get() = false
}
