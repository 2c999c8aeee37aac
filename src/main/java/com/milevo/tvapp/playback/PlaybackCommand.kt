package com.milevo.tvapp.playback

/** A command given to the current control. */
data class PlaybackCommand(val kind: Kind) {
    enum class Kind {
        DEFAULT,
        PLAY,
        PAUSE,
        STOP,
        SEEK
    }
}
