/*
 * Answers access questions from two per-channel flags captured once from a channel list: whether
 * the channel's source is free and whether it is recordable. The init block fills both maps, keyed
 * by channel id. Only isEventRecordable and isSourceAvailable read them, and every other check
 * returns a fixed answer.
 */
package access.policy

import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.User

class ChannelListAccessPolicy(
    user: User,
    channelList: List<ChannelListItem>,
): UserAccessPolicy(user) {
    val freeChannels = mutableMapOf<String, Boolean>()
    val includedChannels = mutableMapOf<String, Boolean>()

    override fun getPlanIdForChannel(channelId: String): String? {
        return null
    }

    override fun containsAddon(addonId: String): Boolean {
        return false
    }

    override fun isEventRecordable(event: Event): Boolean {
        // A channel id missing from the map reads as null, which is not true, so unknown channels
        // are never recordable. Promotional events are never recordable here.
        return !event.isPromotional && includedChannels[event.channelId] == true
    }

    override fun isEventPlayable(event: Event): Boolean {
        return true
    }

    override fun isSourceAvailable(event: Event): Boolean {
        return if (event.isPromotional) {
            true
        } else {
            // Unknown channel ids give null and so count as unavailable, while promotional events
            // are always available.
            freeChannels[event.channelId] == true
        }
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

    /**
     * Runs after the two maps are initialised, because Kotlin runs initialisers and init blocks in
     * declaration order. A channel id that appears twice keeps the flags from its last item.
     */
    init {
        channelList.forEach { channelItem ->
            freeChannels[channelItem.channel.id] =
                channelItem.channel.isSourceFree
            includedChannels[channelItem.channel.id] =
                channelItem.channel.isRecordable
        }
    }
}
