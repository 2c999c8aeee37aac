// Stand-in for the NPAW plugin's player adapter base (com.npaw.analytics.video.player.PlayerAdapter);
// the plugin is not served by any registry. The fire* calls move the view's flags through
// init/start/join/pause/buffer/seek/stop and hand each accepted event to the attached VideoAdapter.
package com.npaw.analytics.video.player

import android.os.SystemClock
import com.npaw.analytics.video.FlagsState
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.ViewFlags

abstract class PlayerAdapter<PlayerT>(
    var player: PlayerT?,
    var videoAdapter: VideoAdapter?
) {
    val flags = ViewFlags()
    val flagsState = FlagsState(flags)

    /** When on, the player's idle/removal states do not close the view (the app handles ads). */
    var customAdManagement: Boolean = false

    private var startedAt = 0L
    private var bufferStartedAt = 0L
    private var seekStartedAt = 0L

    open fun getDuration(): Double? = null
    open fun getPlayhead(): Double? = null
    open fun getPlayerName(): String? = null
    open fun getPlayerVersion(): String? = null
    open fun getAdapterVersion(): String? = null
    open fun getBitrate(): Long = -1
    open fun getThroughput(): Long? = null
    open fun getRendition(): String? = null
    open fun getTitle(): String? = null
    open fun getResource(): String? = null
    open fun getAudioCodec(): String? = null
    open fun getVideoCodec(): String? = null
    open fun getLatency(): Double? = null
    open fun getPlayRate(): Double? = null
    open fun getFramesPerSecond(): Double? = null
    open fun getDroppedFrames(): Int? = null
    open fun isLive(): Boolean = false

    open fun registerListeners() {}
    open fun unregisterListeners() {}
    open fun resetPlayhead() {}

    fun isPlayingAd(): Boolean = flags.isAdPlaying().get()
    fun isCustomAdManagementEnabled(): Boolean = customAdManagement
    fun allAdsCompleted(): Boolean = !flags.isAdBreakStarted().get()

    open fun fireStart(params: MutableMap<String, String>? = null) {
        if (!flags.isStarted().compareAndSet(false, true)) return
        startedAt = SystemClock.elapsedRealtime()
        videoAdapter?.onStart(params.orEmpty())
    }

    open fun fireJoin(params: MutableMap<String, String>? = null) {
        if (!flags.isStarted().get() || !flags.isJoined().compareAndSet(false, true)) return
        val all = LinkedHashMap(params.orEmpty())
        all["joinDuration"] = (SystemClock.elapsedRealtime() - startedAt).toString()
        videoAdapter?.onJoin(all)
    }

    open fun firePause(params: MutableMap<String, String>? = null) {
        if (!flags.isJoined().get() || !flags.isPaused().compareAndSet(false, true)) return
        videoAdapter?.send("/pause", params.orEmpty())
    }

    open fun fireResume(params: MutableMap<String, String>? = null) {
        if (!flags.isPaused().compareAndSet(true, false)) return
        videoAdapter?.send("/resume", params.orEmpty())
    }

    open fun fireBufferBegin() {
        if (!flags.isJoined().get() || flags.isSeeking().get()) return
        if (!flags.isBuffering().compareAndSet(false, true)) return
        bufferStartedAt = SystemClock.elapsedRealtime()
    }

    open fun fireBufferEnd(params: MutableMap<String, String>? = null) {
        if (!flags.isBuffering().compareAndSet(true, false)) return
        val all = LinkedHashMap(params.orEmpty())
        all["bufferDuration"] = (SystemClock.elapsedRealtime() - bufferStartedAt).toString()
        videoAdapter?.send("/bufferUnderrun", all)
    }

    open fun fireSeekBegin() {
        if (!flags.isJoined().get() || !flags.isSeeking().compareAndSet(false, true)) return
        // A seek takes over a running buffer.
        flags.isBuffering().set(false)
        seekStartedAt = SystemClock.elapsedRealtime()
    }

    open fun fireSeekEnd(params: MutableMap<String, String>? = null) {
        if (!flags.isSeeking().compareAndSet(true, false)) return
        val all = LinkedHashMap(params.orEmpty())
        all["seekDuration"] = (SystemClock.elapsedRealtime() - seekStartedAt).toString()
        videoAdapter?.send("/seek", all)
    }

    open fun fireStop(params: MutableMap<String, String>? = null) {
        if (!flags.isStarted().get() && !flags.isInited().get()) return
        flags.reset()
        resetPlayhead()
        videoAdapter?.onStop(params.orEmpty())
    }

    /** Stops the view now, or, while an ad break runs, when it ends. */
    open fun fireStopAfterAdBreakStop() {
        if (flags.isAdBreakStarted().get()) return
        fireStop()
    }

    open fun fireError(code: String?, message: String?, metadata: String?) {
        val params = LinkedHashMap<String, String>()
        code?.let { params["errorCode"] = it }
        message?.let { params["errorMsg"] = it }
        metadata?.let { params["errorMetadata"] = it }
        videoAdapter?.send("/error", params)
    }

    /** An error that ends the view. */
    open fun fireFatalError(code: String?, message: String?, metadata: String?) {
        fireError(code, message, metadata)
        fireStop()
    }

    open fun fireEvent(name: String, values: Map<String, String> = emptyMap()) {
        val params = LinkedHashMap(values)
        params["name"] = name
        videoAdapter?.send("/infinity/video/event", params)
    }

    /** What the player reports now, as request parameters; unknown values are left out. */
    internal fun metrics(): Map<String, String> {
        val m = LinkedHashMap<String, String>()
        getPlayhead()?.let { m["playhead"] = it.toString() }
        getDuration()?.let { m["mediaDuration"] = it.toString() }
        getBitrate().takeIf { it > 0 }?.let { m["bitrate"] = it.toString() }
        getThroughput()?.takeIf { it > 0 }?.let { m["throughput"] = it.toString() }
        getRendition()?.let { m["rendition"] = it }
        getTitle()?.let { m["title"] = it }
        getResource()?.let { m["mediaResource"] = it }
        getPlayerName()?.let { m["player"] = it }
        getPlayerVersion()?.let { m["playerVersion"] = it }
        getAdapterVersion()?.let { m["pluginVersion"] = it }
        getPlayRate()?.let { m["playrate"] = it.toString() }
        getLatency()?.let { m["latency"] = it.toString() }
        getFramesPerSecond()?.let { m["fps"] = it.toString() }
        getDroppedFrames()?.takeIf { it >= 0 }?.let { m["droppedFrames"] = it.toString() }
        getAudioCodec()?.let { m["audioCodec"] = it }
        getVideoCodec()?.let { m["videoCodec"] = it }
        return m
    }
}
