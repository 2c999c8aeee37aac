package com.milevo.android.data.model

/**
 * A channel at its place in the user's channel list; top marks the channels the user pinned.
 */
data class ChannelListItem(
    val order: Int,
    val channel: Channel,
    val top: Boolean,
    val isRemoved: Boolean = false,
    val isLocked: Boolean = false
) {
    val name: String
        get() = channel.name

    /** The text the channel lists are sorted by. */
    fun sortKey(): String = channel.title ?: channel.name
}
