/*
 * Closed set of playback states: stopped, ended and paused are singletons, while rewind and fast
 * forward are data classes carrying a speed, so equality compares speeds.
 */
package app.playback

sealed class PlaybackState {
    object StoppedState : PlaybackState()
    object EndedState : PlaybackState()
    object PausedState: PlaybackState()

    sealed class SeekSpeed(open val speed: Long) : PlaybackState() {
        data class Rewind(override val speed: Long) : SeekSpeed(speed)
        data class FastForward(override val speed: Long) : SeekSpeed(speed)
    }
}
