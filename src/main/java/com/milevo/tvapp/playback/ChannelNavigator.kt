package com.milevo.tvapp.playback

import com.milevo.android.data.model.Channel

/**
 * The channel list the manager zaps through, with the channel playing and the one played before.
 */
class ChannelNavigator {
    private var channels: List<Channel> = emptyList()
    private var current: Int = -1
    private var lastWatched: Int = -1
    private var selected: Channel? = null

    /** The channel being played, or null; it may be one outside the list. */
    val selection: Channel?
        get() = selected

    fun update(channels: List<Channel>) {
        val selected = selection
        val previous = channelAt(lastWatched)
        this.channels = channels
        current = selected?.let { indexOf(it) } ?: -1
        lastWatched = previous?.let { indexOf(it) } ?: -1
    }

    fun channels(): List<Channel> = channels

    /** Forgets the list and the channels played. */
    fun clear() {
        channels = emptyList()
        current = -1
        lastWatched = -1
        selected = null
    }

    fun currentIndex(): Int = current

    fun lastWatchedIndex(): Int = lastWatched

    fun channelAt(index: Int): Channel? = channels.getOrNull(index)

    fun currentChannel(): Channel? = selection

    /** The channel after the current one, wrapping at the end of the list. */
    fun nextChannel(): Channel? = step(1)

    /** The channel before the current one, wrapping at the start of the list. */
    fun previousChannel(): Channel? = step(-1)

    /** Makes the channel the current one; the one playing before becomes the last watched. */
    fun select(channel: Channel) {
        if (selected?.id == channel.id) return
        lastWatched = current
        current = indexOf(channel)
        selected = channel
    }

    /** The channel [delta] places after [channel] in the list, wrapping; the first one for a channel outside it. */
    fun channelAfter(channel: Channel, delta: Int): Channel? {
        if (channels.isEmpty()) return null
        val index = indexOf(channel)
        if (index == -1) return channels.first()
        return channels[Math.floorMod(index + delta, channels.size)]
    }

    private fun indexOf(channel: Channel): Int = channels.indexOfFirst { it.id == channel.id }

    private fun step(delta: Int): Channel? {
        if (channels.isEmpty()) return null
        if (current == -1) return channels.first()
        return channels[Math.floorMod(current + delta, channels.size)]
    }
}
