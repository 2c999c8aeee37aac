package com.milevo.android.data.entity.channel.mapper

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.StandardChannel

/**
 * Stateless mapper from ChannelEntity to Channel. Missing lists map to empty ones.
 */
object ChannelEntityMapper {

    fun map(entity: ChannelEntity, categories: List<MediaCategory>): Channel = toChannel(entity, categories)

    /** The categories are not used by the channel itself; callers pass the ones they mapped events with. */
    @Suppress("UNUSED_PARAMETER")
    fun toChannel(entity: ChannelEntity, categories: List<MediaCategory>): Channel = StandardChannel(
        id = entity.id,
        name = entity.name,
        title = entity.title,
        type = entity.type,
        logoUrl = entity.logoUrl,
        backgroundUrl = entity.backgroundUrl,
        dial = entity.dial,
        services = entity.services.orEmpty(),
        planIds = entity.plans.orEmpty(),
        upgradablePlans = entity.upgradablePlans.orEmpty(),
        isFastChannel = entity.isFastChannel,
        isDefault = entity.isDefault
    )
}
