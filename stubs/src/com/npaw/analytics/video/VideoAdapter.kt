// Stand-in for the NPAW plugin's video view (com.npaw.analytics.video.VideoAdapter and the builder
// NpawPlugin.videoBuilder() gives); the plugin is not served by any registry. View events become
// requests to the NQS services (/init, /start, /joinTime, ...) through CoreAnalytics.
package com.npaw.analytics.video

import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.core.CoreAnalytics
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod

/**
 * Turns view events into NQS requests that carry the account code, the player's current metrics
 * and the view's options. In this stub nothing sends periodic /ping requests while a view runs,
 * unlike the NPAW plugin, which reports the view's state at a fixed interval until it stops.
 */
class VideoAdapter internal constructor(
    private val coreAnalytics: CoreAnalytics,
    private val accountCode: String,
    val options: VideoOptions,
    val playerAdapter: PlayerAdapter<*>?
) {
    private val ownFlags = ViewFlags()
    private var heldStart: Map<String, String>? = null

    val flags: ViewFlags
        get() = playerAdapter?.flags ?: ownFlags

    val flagsState: FlagsState
        get() = playerAdapter?.flagsState ?: FlagsState(ownFlags)

    fun isLive(): Boolean = options.contentIsLive ?: playerAdapter?.isLive() ?: false

    /** Opens the view before the player starts; once per view. */
    fun fireInit(params: MutableMap<String, String>? = null) {
        if (flags.isInited().get() || flags.isStarted().get()) return
        flags.isInited().set(true)
        send("/init", params.orEmpty())
    }

    fun destroy() {
        playerAdapter?.fireStop()
        playerAdapter?.unregisterListeners()
        playerAdapter?.videoAdapter = null
    }

    internal fun onStart(params: Map<String, String>) {
        val waiting = options.waitForMetadata && "duration" in options.pendingMetadata &&
            playerAdapter?.getDuration() == null
        if (waiting) heldStart = params else send("/start", params)
    }

    internal fun onJoin(params: Map<String, String>) {
        heldStart?.let { heldStart = null; send("/start", it) }
        send("/joinTime", params)
    }

    internal fun onStop(params: Map<String, String>) {
        heldStart = null
        send("/stop", params)
    }

    internal fun send(service: String, params: Map<String, String>) {
        val all = LinkedHashMap<String, String>()
        all["system"] = accountCode
        playerAdapter?.let { all.putAll(it.metrics()) }
        all["live"] = isLive().toString()
        all.putAll(options.toParams())
        all.putAll(params)
        coreAnalytics.pushData(EventConsumer.VIDEO, service, HttpMethod.GET, all)
    }

    class Builder internal constructor(
        private val coreAnalytics: CoreAnalytics,
        private val accountCode: String
    ) {
        private var options = VideoOptions()
        private var playerAdapter: PlayerAdapter<*>? = null

        fun setOptions(options: VideoOptions): Builder = apply { this.options = options }

        fun setPlayerAdapter(playerAdapter: PlayerAdapter<*>): Builder =
            apply { this.playerAdapter = playerAdapter }

        fun build(): VideoAdapter =
            VideoAdapter(coreAnalytics, accountCode, options, playerAdapter).also { adapter ->
                playerAdapter?.videoAdapter = adapter
            }
    }
}
