package app.trickmodes

import playback.seek.SeekControl

/**
 * The seek control of a live channel outside timeshift: the live edge cannot be left by seeking, so
 * it stays idle, keeps no offset and ignores seek keys.
 */
class DeviceUtils : SeekControl {
    override val isIdle: Boolean
        get() = true

    override val seekOffset: Long
        get() = 0L

    override fun seekBackward() = Unit

    override fun seekForward() = Unit

    override fun commitSeek() = Unit
}
