package com.milevo.player

import androidx.media3.common.PlaybackException

/** A stream refused for the viewer's location, as the reason header of the refusal names it. */
sealed class HeaderPlayerError(val error: PlaybackException) {
    /** Any location block (generic geoblocking on). */
    class Generic(error: PlaybackException) : HeaderPlayerError(error)

    /** The block of a tournament's broadcast rights ("eurocopa"). */
    class Eurocup(error: PlaybackException) : HeaderPlayerError(error)
}
