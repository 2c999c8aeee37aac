/*
 * Groups the events into sealed families under an open abstract root, so a when over one family
 * can be exhaustive while one over the root cannot. The manager turns only some of them into its
 * own streams: Mode sets its mode and goes to controls, Progress becomes a control state change,
 * the channel signals and Signal.Error become actions, and Ended, Closed and PlayNext complete,
 * close or play the next event. It ignores every other event.
 */
package com.milevo.tvapp.playback

import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import app.state.PlayerStatus
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

/**
 * Events the playback controls publish on the manager's event stream.
 */
abstract class PlaybackEvent {

    /** Ongoing status of the current control. */
    sealed class Status : PlaybackEvent() {
        data class Buffering(val isBuffering: Boolean) : Status()
        data class BufferingChanged(val isBuffering: Boolean) : Status()
        /**
         * Only this state, not PlaybackTimeChanged's, reaches the player controls.
         */
        data class Progress(val state: PlaybackState) : Status()
        data class PlaybackTimeChanged(val state: PlaybackState) : Status()
        /**
         * The manager adopts this mode, so isTimeshifted follows the control's report.
         */
        data class Mode(val mode: PlaybackManager.Mode) : Status()
        /**
         * Not Progress's type: this state is app.playback.PlaybackState, as in Control.State and
         * Update.StateChanged.
         */
        data class PlayState(val state: app.playback.PlaybackState) : Status()
        data class PlaybackStateChanged(val status: PlayerStatus) : Status()
        data class PlayerTypeChanged(val type: PlaybackManager.PlayerType) : Status()
        data class EventUpdated(val event: Event) : Status()
    }

    /** One-off signals of a live control. */
    sealed class Signal : PlaybackEvent() {
        /**
         * The manager posts ChannelChanged for this signal as well as for ChannelChanged.
         */
        data class ChannelSet(val channel: Channel) : Signal()
        data class ChannelChanged(val channel: Channel) : Signal()
        data class EventPlaying(val event: Event) : Signal()
        data class Error(val error: PlaybackException) : Signal()
    }

    /** Life of a VOD session. */
    sealed class Session : PlaybackEvent() {
        data class Started(val event: Event, val channel: Channel) : Session()
        data class Ended(val event: Event) : Session()
        /**
         * Plays through the manager's play, which reports a failure when the event's channel is
         * not in the channel list.
         */
        data class PlayNext(val event: Event) : Session()
        object Closed : Session()
        data class Error(val error: Throwable) : Session()
    }

    sealed class VodNextEpisodeToPlay : PlaybackEvent() {
        object Request : VodNextEpisodeToPlay()
    }

    /** A seek reached the edge of the event. */
    sealed class Boundary : PlaybackEvent() {
        object Reached : Boundary()
    }

    /** Player state as the seek controls change it. */
    sealed class Control : PlaybackEvent() {
        data class State(val state: app.playback.PlaybackState) : Control()
    }

    sealed class Update : PlaybackEvent() {
        data class StateChanged(val state: app.playback.PlaybackState) : Update()
    }

    sealed class Dialog : PlaybackEvent() {
        data class Show(val fragment: Fragment) : Dialog()
    }

    sealed class Stop : PlaybackEvent() {
        interface Callbacks {
            fun onStop()
        }
    }
}
