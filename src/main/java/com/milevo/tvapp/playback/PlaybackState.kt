package com.milevo.tvapp.playback

import java.util.Date

/**
 * What the current control reports of its progress, and what the player overlay draws from it.
 * Position and duration are in ms.
 */
sealed class PlaybackState(open val duration: Long = 0L, open val position: Long = 0L) {
    object Empty : PlaybackState()
    object Ending : PlaybackState()
    object InitializingState : PlaybackState()
    object InactivePlaybackState : PlaybackState()

    /** Live channel: position is the time since the event start. */
    data class Live(
        override val duration: Long,
        override val position: Long,
        val startTime: Date,
        val endTime: Date,
        val now: Date
    ) : PlaybackState(duration, position)

    /** Live channel in timeshift: now is the time since the event start, liveEdge the time played. */
    data class Timeshift(
        override val duration: Long,
        override val position: Long,
        val now: Long,
        val startTime: Date,
        val endTime: Date,
        val liveEdge: Date
    ) : PlaybackState(duration, position)

    /** VOD progress. */
    data class Progress(override val duration: Long, override val position: Long) : PlaybackState(duration, position)

    /** Overlay states. */
    object Hidden : PlaybackState()
    data class Info(val first: Long, val second: Long, val startTime: Date, val timePosition: Date, val endTime: Date) : PlaybackState()
    data class Timeline(
        val first: Long,
        val second: Long,
        val third: Long,
        val startTime: Date,
        val timePosition: Date,
        val endTime: Date
    ) : PlaybackState()
    data class Duration(override val position: Long, override val duration: Long) : PlaybackState(duration, position)
}
