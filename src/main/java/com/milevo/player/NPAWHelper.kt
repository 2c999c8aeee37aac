package com.milevo.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.log.Logger
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Service
import com.milevo.android.data.model.User
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoOptions
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter
import device.DeviceSpecProvider
import platform.PlatformProvider
import java.lang.ref.WeakReference

/**
 * NPAW (video analytics and CDN balancer) for the app: sets the plugin up for the signed-in user,
 * opens a view per channel or event and fills the view's options.
 */
class NPAWHelper(
    private val deviceSpecProvider: DeviceSpecProvider,
    private val platformProvider: PlatformProvider,
    private val service: Service,
    val logger: Logger
) {
    enum class ContentType(val value: String) {
        CatchUp("catchup"),
        Default("default"),
        Premium("premium"),
        Standard("standard")
    }

    /** Keeps the plugin's user name in step with [user]. */
    inner class PluginState {
        fun refresh() {
            NpawPluginProvider.getInstance()?.username = if (user.isGuest) null else user.username
        }
    }

    /** The screen the plugin was set up from; player adapters take it as their context. */
    var activityRef: WeakReference<Context> = WeakReference(null)
        private set

    /** The user views are reported for; set by [setUp]. */
    lateinit var user: User
        private set

    val pluginState = PluginState()

    /** The open view, if any. */
    var videoAdapter: VideoAdapter? = null
        private set

    /** Sets the plugin up under the app's account; [host] is where its requests go (none: kept). */
    fun setUp(context: Context, user: User, host: String? = null) {
        activityRef = WeakReference(context)
        this.user = user
        NpawPluginProvider.initialize(service.brand(), context, host)
        pluginState.refresh()
        logger.log(TAG, "NPAW set up for ${service.brand()}")
    }

    /** Replaces the open view with [adapter], closing the old one. */
    fun attachVideoAdapter(adapter: VideoAdapter?) {
        val previous = videoAdapter
        if (previous != null && previous !== adapter) previous.destroy()
        videoAdapter = adapter
    }

    /** Opens a view of [channel] played by [player], live or (with [isTimeshift]) shifted. */
    fun start(channel: Channel, player: ExoPlayer, isTimeshift: Boolean) {
        val plugin = NpawPluginProvider.getInstance()
        if (plugin == null) {
            logger.log(TAG, "NPAW not set up, no view for channel ${channel.id}")
            return
        }
        val options = VideoOptions()
        applyChannelOptions(options, channel, isTimeshift)
        options.contentIsLive = !isTimeshift
        val adapter = plugin.videoBuilder()
            .setOptions(options)
            .setPlayerAdapter(Media3ExoPlayerAdapter(activityRef.get() ?: plugin.context, player))
            .build()
        attachVideoAdapter(adapter)
    }

    fun setEvent(event: Event) {
        videoAdapter?.options?.let { applyEventOptions(it, event) }
    }

    /** The channel has no programme guide entry now: the view is titled by the channel. */
    fun updateFakeEvent(channel: Channel) {
        videoAdapter?.options?.apply {
            contentTitle = channel.title ?: channel.name
            contentProgram = null
            contentId = null
        }
    }

    fun applyChannelOptions(options: VideoOptions, channel: Channel, isTimeshift: Boolean) {
        options.contentChannel = channel.name
        options.contentPlaybackType = if (isTimeshift) "timeshift" else "live"
        options.contentCustomDimensions["channelId"] = channel.id
        options.contentCustomDimensions["platform"] = platformProvider.platform().toString()
        options.contentCustomDimensions["userAgent"] = deviceSpecProvider.userAgent()
        if (::user.isInitialized && !user.isGuest) {
            options.username = user.username
        }
    }

    fun applyEventOptions(options: VideoOptions, event: Event) {
        options.contentTitle = event.title
        options.contentProgram = event.seriesName ?: event.title
        options.contentId = event.id
        options.contentType = event.kind.name
    }

    private companion object {
        const val TAG = "NPAWHelper"
    }
}
