package com.milevo.tvapp.playback

import androidx.media3.common.PlaybackException
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

/**
 * What the playback manager does or tells: playback events are handled by the manager, outputs go
 * to the player screen, controls to the player controls.
 */
sealed class PlaybackManagerAction {

    sealed class PlaybackEvent : PlaybackManagerAction() {
        object Idle : PlaybackEvent()
        object PlaybackStarted : PlaybackEvent()
        data class ChannelChanged(val channel: Channel) : PlaybackEvent()
        data class ContentStarted(val content: Event, val channel: Channel?) : PlaybackEvent()
        data class ChannelSelected(val channel: Channel) : PlaybackEvent()
        data class EventSelected(val event: Event) : PlaybackEvent()
        data class ChannelRequested(val channel: Channel) : PlaybackEvent()
        object Closed : PlaybackEvent()
        object Completed : PlaybackEvent()
        data class Failed(val error: PlaybackException) : PlaybackEvent()
    }

    sealed class Output : PlaybackManagerAction() {
        data class ShowChannel(val channel: Channel) : Output()
        data class ShowContent(val content: Event) : Output()
        data class ShowError(val error: PlaybackManager.PlaybackError) : Output()
        /** The channel is behind the parental PIN; it plays once the PIN is confirmed. */
        data class RequestPin(val channel: Channel) : Output()
    }

    sealed class Control : PlaybackManagerAction() {
        data class ModeChanged(val mode: PlaybackManager.Mode) : Control()
        data class StateChanged(val state: PlaybackState) : Control()
    }
}
