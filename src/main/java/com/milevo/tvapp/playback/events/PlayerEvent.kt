package com.milevo.tvapp.playback.events

import com.milevo.tvapp.playback.PlaybackCommand
import com.milevo.tvapp.playback.PlaybackEvent

/** Events about commands given to the player. */
sealed class PlayerEvent : PlaybackEvent() {
    data class CommandIssued(val kind: PlaybackCommand.Kind) : PlayerEvent()
}
