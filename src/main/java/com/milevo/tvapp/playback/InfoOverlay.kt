package com.milevo.tvapp.playback

/**
 * Whether the player's info overlay is up and what it shows: the channel, or the content playing.
 * The player screen opens the overlay itself on a channel change (handlers.PlayerEventHandler).
 */
class InfoOverlay {
    var isShown: Boolean = false
        private set

    var isChannelInfo: Boolean = false

    fun show() {
        isShown = true
    }

    fun hide() {
        isShown = false
    }
}
