// Stand-in for the NPAW plugin's view state flags (com.npaw.analytics.video.ViewFlags and its
// read-only FlagsState); the plugin is not served by any registry.
package com.npaw.analytics.video

import java.util.concurrent.atomic.AtomicBoolean

class ViewFlags {
    private val inited = AtomicBoolean()
    private val started = AtomicBoolean()
    private val joined = AtomicBoolean()
    private val paused = AtomicBoolean()
    private val buffering = AtomicBoolean()
    private val seeking = AtomicBoolean()
    private val adBreakStarted = AtomicBoolean()
    private val adPlaying = AtomicBoolean()

    fun isInited() = inited
    fun isStarted() = started
    fun isJoined() = joined
    fun isPaused() = paused
    fun isBuffering() = buffering
    fun isSeeking() = seeking
    fun isAdBreakStarted() = adBreakStarted
    fun isAdPlaying() = adPlaying

    /** Back to a view that has not been inited. */
    fun reset() {
        listOf(inited, started, joined, paused, buffering, seeking).forEach { it.set(false) }
    }
}

class FlagsState(private val flags: ViewFlags) {
    fun isInited() = flags.isInited().get()
    fun isStarted() = flags.isStarted().get()
    fun isJoined() = flags.isJoined().get()
    fun isPaused() = flags.isPaused().get()
    fun isBuffering() = flags.isBuffering().get()
    fun isSeeking() = flags.isSeeking().get()
    fun isAdBreakStarted() = flags.isAdBreakStarted().get()
}
