/*
 * Builds ExoPlayer instances for live channels, catch-up events and standalone ad playback, wiring
 * HTTP data sources, DRM and ad insertion into each one. For channels and events, createPlayer
 * first picks a media source factory: an NPAW balancer factory when isAndroidTvPlayback holds and
 * the plugin yields one, otherwise a plain OkHttp one. configureAdsTracking then attaches the
 * error policy, the ad loader and a DRM HTTP factory before the player is built. Stream URLs pass
 * through resolveUrlPlaceholders, which fills in ad-profile parameters. adViewGroup and adSession
 * are mutable state that every player built here reads.
 */
package com.milevo.player

import ads.AdManager
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.npaw.NpawPluginProvider
import com.npaw.media3.exoplayer.Media3ExoPlayerBalancer
import com.milevo.android.data.model.Channel
import com.milevo.tivify.app.tv.R
import device.DeviceSpecProvider
import app.drm.DrmHelper
import app.drm.DrmHelperSelector
import upload.retry.UploadErrorPolicy
import app.log.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import platform.PlatformProvider
import providers.UserProvider

@OptIn(UnstableApi::class)
class PlayerFactory(
    val context: Context,
    val deviceSpecProvider: DeviceSpecProvider,
    val userProvider: UserProvider,
    val drmHelperProvider: DrmHelperSelector,
    val platformProvider: PlatformProvider,
    val adManager: AdManager,
    val logger: Logger,
){
    /**
     * Read through a provider lambda rather than copied at setup, so a view assigned after a media
     * source factory is configured is still the one handed out.
     */
    var adViewGroup: ViewGroup? = null
    /**
     * Released at the start of each channel player build; its value at configure time goes into
     * the AdPlaybackTracker on DRM licence requests.
     */
    var adSession: AdPlaybackTracker.AdSession? = null

    /**
     * Mutates the given factory in place and returns that same instance, so callers may ignore the
     * result, as createPlayer does.
     */
    fun configureAdsTracking(
        mediaSourceFactory: DefaultMediaSourceFactory,
        adPresenter: AdsLoader
    ): DefaultMediaSourceFactory {
        mediaSourceFactory.apply {
            setLoadErrorHandlingPolicy(UploadErrorPolicy(logger))
            setLocalAdInsertionComponents({ adPresenter }, { adViewGroup })

            // Captures adSession as it is now, so reassigning the field later does not change this
            // factory's licence requests.
            val adTracker = AdPlaybackTracker(adSession, logger)
            val drmManager = DefaultDrmSessionManagerProvider().apply {
                setDrmHttpDataSourceFactory(createHttpDataSourceFactory(adTracker))
            }
            setDrmSessionManagerProvider(drmManager)
        }

        return mediaSourceFactory
    }


    /**
     * Square brackets win when both '[' and ']' appear anywhere, else double braces are tried,
     * else the URL comes back unchanged. Example: "live.m3u8?c=[cid]" with parameter cid mapped to
     * "42" gives "live.m3u8?c=42". Placeholders with no matching key stay as they are.
     */
    fun resolveUrlPlaceholders(url: String, channel: Channel): String {
        val placeholders = if (url.contains("[") && url.contains("]")) "[" to "]"
            else if (url.contains("{{") && url.contains("}}")) "{{" to "}}"
            else null
        // The ad slot comes from the current profile resolved against the default profile and the
        // channel's ad category, and it is computed even when the URL has no placeholders.
        val response = adManager.currentProfile().let { adManager.resolveConfig(it, adManager.defaultProfile(), channel.adCategory()) }.let { adManager.adSlot(channel, it) }
        return placeholders?.let { (prefix, suffix) ->
            adManager.urlParameters(context, 0, 0, response).entries.fold(url) { resolvedUrl, (key, value) ->
                resolvedUrl.replace("$prefix$key$suffix", value)
            }.also {
                logger.log("PlayerFactory", "Built url: $it")
            }
        } ?: url
    }

    /**
     * Each call builds a new OkHttpClient, and every HTTP request made through the factory carries
     * the device user agent.
     */
    fun createHttpDataSourceFactory(vararg interceptors: Interceptor): DataSource.Factory {
        val httpClient = buildOkHttpClient(interceptors.toList())
        return OkHttpDataSource.Factory(httpClient).apply {
            setUserAgent(deviceSpecProvider.userAgent())
        }
    }

    fun createDefaultMediaSourceFactory(): DefaultMediaSourceFactory {
        return HttpLoggingInterceptor { message ->
            logger.log("PlayerFactory", message)
        }.apply {
            level = HttpLoggingInterceptor.Level.HEADERS
        }.let {
            createHttpDataSourceFactory(it)
        }.let {
            DefaultMediaSourceFactory(it)
        }
    }

    /**
     * There are two fallbacks to the plain factory: when the NPAW plugin singleton is null and
     * when the balancer returns no media source factory.
     */
    fun createMediaSourceFactory(): DefaultMediaSourceFactory {
        val npawPlugin = NpawPluginProvider.getInstance()
        val mediaSourceFactory: DefaultMediaSourceFactory?

        if (npawPlugin != null) {
            val npawBalancer = Media3ExoPlayerBalancer(npawPlugin)

            npawBalancer.setCustomOkHttpClient(
                HttpLoggingInterceptor { message -> logger.log("PlayerFactory", message) }
                    .apply { level = HttpLoggingInterceptor.Level.HEADERS }
                    .let { buildOkHttpClient(listOf(it)) }
            )

            mediaSourceFactory = npawBalancer.getMediaSourceFactory()
            if (mediaSourceFactory != null) {
                return mediaSourceFactory
            }
        }
        return createDefaultMediaSourceFactory() // When NPAW is not available
    }

    /**
     * Returns only a Widevine DRM configuration, not a MediaItem; the headers are sent with every
     * licence request, and a null url is passed through as it is.
     */
    fun buildMediaItem(url: String?, headers: Map<String, String>): MediaItem.DrmConfiguration {
        return MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).apply {
            setLicenseRequestHeaders(headers)
            setLicenseUri(url)
            setMultiSession(true)
        }.build()
    }

    /**
     * Lets isAndroidTvPlayback read the live or the event balancer flag; Event carries its channel
     * because event players are built on top of a channel player.
     */
    sealed class PlaybackSource {
        data class Channel(val channel: com.milevo.android.data.model.Channel) :PlaybackSource()
        data class Event(val event: com.milevo.android.data.model.Event, val channel: com.milevo.android.data.model.Channel) :PlaybackSource()
    }

    /**
     * The balancer argument only decides which media source factory is used, and it defaults to
     * the channel itself. The ads loader gets the player before the media item is set, and the
     * player is prepared but never started here.
     */
    fun createPlayer(source: PlaybackSource.Channel, live: Boolean, adPresenter: ImaAdsLoader, balancer: PlaybackSource = source): ExoPlayer {
        adSession?.release()
        // Extension renderers are allowed, ranked after the built-in renderers of the same type.
        val audioAttrs = DefaultRenderersFactory(context).apply {
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        }

        val mediaSourceFactory = if(isAndroidTvPlayback(balancer)) {
            createMediaSourceFactory()
        } else {
            createDefaultMediaSourceFactory()
        }
        configureAdsTracking(mediaSourceFactory, adPresenter)

        val playerHW = ExoPlayer.Builder(context,
            audioAttrs,
            mediaSourceFactory).apply {
            setTrackSelector(DefaultTrackSelector(context))
        }.build()
        adPresenter.setPlayer(playerHW)

        // Event players call this with live false, so they start from the channel's playbackUrl.
        val rawUrl = if (live) source.channel.liveUrl() else source.channel.playbackUrl()
        val fullUrl = resolveUrlPlaceholders(rawUrl, source.channel)

        MediaItem.Builder().apply {
            setUri(fullUrl)
            // The helper is chosen again on each call by whether the user is anonymous, so the
            // licence URL and the headers follow the current user.
            setDrmConfiguration(buildMediaItem(selectDrmHelper().getChannelLicenseUrl(source.channel), selectDrmHelper().getHeaders()))
        }.build().also {
            playerHW.setMediaItem(it)
        }

        playerHW.apply {
            // Text tracks are disabled, so no subtitles are selected unless the parameters are
            // changed later.
            trackSelectionParameters = trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
            prepare()
        }
        return playerHW
    }

    /**
     * The player of a catch-up or on-demand event: the event's own stream, with the event's licence,
     * when it has one, else the channel's stream that goes back in time, with the channel's licence.
     */
    fun createPlayer(source: PlaybackSource.Event, adPresenter: ImaAdsLoader): ExoPlayer =
        createPlayer(PlaybackSource.Channel(source.channel), false, adPresenter, source).also { player ->
            val url = source.event.streamUrl ?: return@also
            // Replaces the channel item that createPlayer already prepared, and the following
            // prepare loads the event stream in its place.
            player.setMediaItem(MediaItem.Builder().apply {
                setUri(resolveUrlPlaceholders(url, source.channel))
                setDrmConfiguration(buildMediaItem(selectDrmHelper().getEventLicenseUrl(source.event), selectDrmHelper().getEventHeaders(source.event)))
            }.build())
            player.prepare()
        }

    /**
     * True when the user has the balancer enabled on this platform and the channel's live or event
     * flag is set, or when the user is allowed it and the channel allows it. Example: enabled
     * false, allowed true and channel allowed true gives true.
     */
    fun isAndroidTvPlayback(source: PlaybackSource) =
        (userProvider.currentUser().isBalancerEnabled(platformProvider.platform()) &&
            when (source) {
                is PlaybackSource.Channel -> source.channel.isLiveBalancerEnabled()
                is PlaybackSource.Event -> source.channel.isEventBalancerEnabled()
            }) ||
            (userProvider.currentUser().isBalancerAllowed(platformProvider.platform()) &&
                when (source) {
                    is PlaybackSource.Channel -> source.channel.isBalancerAllowed()
                    is PlaybackSource.Event -> source.channel.isBalancerAllowed()
                })

    /**
     * The other interceptors keep their order and are added as application interceptors.
     */
    fun buildOkHttpClient(interceptors: List<Interceptor>): OkHttpClient =
        OkHttpClient.Builder().apply {
            interceptors.forEach { interceptor ->
                if ((interceptor is HttpLoggingInterceptor)) return@forEach // logging interceptors are left out of the client
                addInterceptor(interceptor)
            }
        }.build()

    /**
     * Inside run, this.userProvider refers to the selector's own userProvider, not the one held by
     * this factory.
     */
    fun selectDrmHelper(): DrmHelper =
        drmHelperProvider.run { if (this.userProvider.currentUser().isAnonymous()) anonymousDrmHelper else loggedDrmHelper }

    /**
     * Plays the ad tag around bundled local content and starts at once; it uses no custom HTTP
     * client, no DRM and no adSession.
     */
    fun createAdPlayer(adPresenter: ImaAdsLoader, adTag: String): ExoPlayer =
        ExoPlayer.Builder(context, DefaultRenderersFactory(context)).apply {
            setTrackSelector(DefaultTrackSelector(context))
            DefaultMediaSourceFactory(context).let { mediaSourceFactory ->
                mediaSourceFactory.setLocalAdInsertionComponents({ adPresenter }, { adViewGroup })
                setMediaSourceFactory(mediaSourceFactory)
            }
        }.build().also { playerHW ->
            adPresenter.setPlayer(playerHW)
            MediaItem.Builder().apply {
                setUri(
                    RawResourceDataSource.buildRawResourceUri(R.raw.output)
                )
                setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(adTag)).build())
            }.build().also {
                playerHW.setMediaItem(it)
            }
            playerHW.apply {
                prepare()
                play()
            }
        }
}
