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

    val channelId: String
        get() = id

    fun isInPlan(planId: String): Boolean = planIds.contains(planId)

    fun isInAnyPlan(vararg planIds: String): Boolean = planIds.any { isInPlan(it) }

    fun hasService(service: ChannelService): Boolean = services.contains(service)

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
    override val isDefault: Boolean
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
