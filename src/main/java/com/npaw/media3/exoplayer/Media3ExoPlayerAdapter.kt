/*
 * Reports Media3 ExoPlayer playback to the analytics PlayerAdapter by turning player callbacks
 * into start, join, pause, resume, buffer, seek, stop and error events, while getters read
 * duration, playhead, bitrate, codecs and similar metrics from the player. At construction the
 * adapter registers itself on the player as both a Player.Listener and an AnalyticsListener, and
 * unregisterListeners detaches it. Most callbacks are empty; the work happens in
 * onPlayWhenReadyChanged, onPlaybackStateChanged, onPositionDiscontinuity, onPlayerError and
 * onEvents. Reads of player state run through TaskUtil.runSyncIn on the player's application
 * looper. A join timer polls after each start until content advances, and per-view values are
 * cleared by reset after every stop.
 */
package com.npaw.media3.exoplayer

import android.content.Context
import android.media.MediaCodec
import android.media.MediaDrm
import android.os.Build
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.core.util.StringUtil
import com.npaw.core.util.thread.TaskUtil
import com.npaw.shared.extensions.Log
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import java.io.IOException
import java.util.TimerTask
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaLibraryInfo
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import org.json.JSONObject
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener

/**
 * Many callbacks exist in both a Player.Listener form and an AnalyticsListener form, and the
 * adapter is registered as both, so each event acts in only one of its forms; that keeps one event
 * from firing twice. Being open, subclasses can override the open hooks such as stateChangedIdle,
 * stateChangedBuffering, isExoPlayerPlayingAd and getCurrentWindowIndex to change event decisions.
 */
open class Media3ExoPlayerAdapter(context: Context?, player: ExoPlayer) :
    PlayerAdapter<ExoPlayer>(player, null), Player.Listener, AnalyticsListener {

    /**
     * Codec strings from the last input-format change. They are null until a format arrives and
     * again after reset, and in that case the getters fall back to the base adapter.
     */
    private var _audioCodec: String? = null
    private var _videoCodec: String? = null

    /**
     * Sum of totalBytesLoaded over every onBandwidthEstimate call in the current view; reset sets
     * it back to 0.
     */
    var totalBytesAccumulated: Long = 0
        private set

    /**
     * Latest estimate from onBandwidthEstimate. getBitrate uses it when no format bitrate is
     * available, and getThroughput uses it when no bandwidthMeter is set.
     */
    var bitrateEstimate: Long = 0
        private set

    /**
     * When set, getThroughput reads this meter's estimate instead of the value delivered by
     * onBandwidthEstimate.
     */
    var bandwidthMeter: BandwidthMeter? = null
    /**
     * Off by default and switched on only by enableLegacyBufferBehaviour. While it is off, no
     * buffering event is ever skipped.
     */
    private var legacyBufferBehaviour = false
    /**
     * In legacy mode, decides whether each skip also fires a named custom event.
     */
    private var fireRelatedEventBufferBehaviour = false
    /**
     * One-shot flag read by stateChangedBuffering. While it is true, the next BUFFERING state
     * fires no buffer begin. That state clears it, and so does the skip timer when it expires.
     */
    private var skipNextBuffer = false
    /**
     * Timer that ends the current skip window; each new window cancels and replaces it.
     */
    private var skipNextBufferTimer: java.util.Timer? = null
    /**
     * Set by onPlayerError so the IDLE state that follows an error does not also fire a stop.
     * stateChangedIdle clears it after one use.
     */
    private var skipStateChangedIdle = false
    /**
     * Media item index recorded at each fireStart. onPositionDiscontinuity compares against it to
     * detect a move to another item.
     */
    private var currentWindowIndex = 0
    /**
     * Polling timer that detects join. initJoinTimer creates it, each start starts it, it stops
     * once join fires, and unregisterListeners destroys it.
     */
    private var joinTimer: com.npaw.core.util.Timer? = null

    /**
     * @return last saved position value.
     */
    var lastPosition: Long = 0

    /**
     * When true, removal discontinuities never stop the view. Setting it to false also clears
     * ignoreNextMediaItemRemoval, so a pending one-shot ignore does not survive.
     */
    var ignoreMediaItemRemovals: Boolean = false
        set(value) {
            field = value
            if (!value) ignoreNextMediaItemRemoval = value
        }

    /**
     * One-shot ignore for a single removal discontinuity; onPositionDiscontinuity consumes it.
     */
    private var ignoreNextMediaItemRemoval = false

    /**
     * Playhead in seconds, captured when a discontinuity fires a start. The join timer fires join
     * only once the playhead moves beyond it. A stop resets it to 0.0.
     */
    internal var startPlayhead: Double = 0.0

    /**
     * -1 marks that no dropped-frame report has arrived yet in this view; the first report
     * replaces it with a count.
     */
    private var droppedFrames: Int = 0

    init {
        // Register listeners
        registerListeners()

        // Set after registration so the first view starts from the -1 marker rather than the
        // declared 0.
        droppedFrames = -1
    }

    /**
     * Reads the duration in milliseconds on the player's looper and converts it to seconds; for
     * example, 125000 ms gives 125.0. With no player, or with C.TIME_UNSET, the base adapter's
     * value is used.
     */
    override fun getDuration(): Double? {
        val duration: Long? = player?.let { p ->
            TaskUtil.runSyncIn(p.applicationLooper) {
                p.duration
            }
        }

        return if (duration == C.TIME_UNSET || duration == null)
            super.getDuration()
        else
            duration / 1_000.0
    }

    /**
     * Reports -1.0 when the video adapter says the content is live. Otherwise it refreshes
     * lastPosition on the player's looper, except while an ad plays, so during an ad the last
     * content position is returned. For example, 90500 ms reads as 90.5.
     */
    override fun getPlayhead(): Double? {
        return if (videoAdapter?.isLive() == true) {
            -1.0
        } else {
            TaskUtil.runSyncIn(player?.applicationLooper) {
                if (!isExoPlayerPlayingAd()) player?.let { lastPosition = it.currentPosition }
            }
            lastPosition / 1_000.0
        }
    }

    override fun getPlayerName(): String {
        return "Media3ExoPlayer"
    }

    override fun getPlayerVersion(): String {
        var version = "1.0.0"
        // Read reflectively so that the default version is reported if the field cannot be read
        try {
            version = MediaLibraryInfo::class.java.getField("VERSION").get(null) as String
        } catch (e: Throwable) {
        }
        // Reports the prefix followed by the library version, or by 1.0.0 when the reflective read
        // fails.
        return "Media3ExoPlayer-$version"
    }

    /**
     * Takes the current video format's bitrate. Only when there is no video format and the tracks
     * are audio-only does it try the audio format. With neither, it returns the last bandwidth
     * estimate, which is 0 before any estimate arrives.
     */
    override fun getBitrate(): Long {
        val bitrate = TaskUtil.runSyncIn(player?.applicationLooper) { player?.videoFormat }?.bitrate?.toLong()
            ?: if (isOnlyAudio()) TaskUtil.runSyncIn(player?.applicationLooper) { player?.audioFormat?.bitrate?.toLong() } else null

        return bitrate ?: bitrateEstimate
    }

    /**
     * Returns -1 unless getBitrate is positive. Otherwise it prefers the bandwidthMeter's estimate
     * and falls back to the last onBandwidthEstimate value.
     */
    override fun getThroughput(): Long? {
        val bitrate = getBitrate()
        return if (bitrate > 0) bandwidthMeter?.bitrateEstimate ?: bitrateEstimate else -1
    }

    /**
     * Built from the video format's height, width and bitrate. It is null when there is no player
     * or no video format.
     */
    override fun getRendition(): String? {
        return TaskUtil.runSyncIn(player?.applicationLooper) {
            player?.videoFormat?.let {
                StringUtil.rendition(it.height, it.width, it.bitrate)
            }
        }
    }

    /**
     * Title and resource both come from the current MediaItem: its metadata title and the URI in
     * its local configuration. Each is null when any link in that chain is missing.
     */
    override fun getTitle(): String? {
        return TaskUtil.runSyncIn(player?.applicationLooper) { player?.currentMediaItem?.mediaMetadata?.title?.toString() }
    }

    override fun getResource(): String? {
        return TaskUtil.runSyncIn(player?.applicationLooper) { player?.currentMediaItem?.localConfiguration?.uri?.toString() }
    }

    override fun getAudioCodec(): String? {
        return _audioCodec ?: super.getAudioCodec()
    }

    override fun getAdapterVersion(): String {
        return "7.2.20"
    }

    override fun getVideoCodec(): String? {
        return _videoCodec ?: super.getVideoCodec()
    }

    /**
     * Null without a player or when the video adapter does not report live. Otherwise it returns
     * the player's current live offset as a Double.
     */
    override fun getLatency(): Double? {
        player ?: return null

        if (videoAdapter?.isLive() != true) {
            return null
        }

        return TaskUtil.runSyncIn(player?.applicationLooper) { player?.currentLiveOffset?.toDouble() }
    }

    /**
     * A set paused flag forces 0.0. Otherwise the playback speed is returned, defaulting to 1.0
     * when the player is null.
     */
    override fun getPlayRate(): Double? {
        return if (flags.isPaused().get()) {
            0.0
        } else {
            TaskUtil.runSyncIn(player?.applicationLooper) {
                player?.playbackParameters?.speed?.toDouble() ?: 1.0
            }
        }
    }

    /**
     * Frame rate of the current video format; null without a player or a video format.
     */
    override fun getFramesPerSecond(): Double? {
        return player?.let {
            TaskUtil.runSyncIn(it.applicationLooper) { it.videoFormat?.frameRate?.toDouble() }
        }
    }

    /**
     * Returns -1 until the first onDroppedVideoFrames call in the view, then the running total.
     */
    override fun getDroppedFrames(): Int? {
        return droppedFrames
    }

    /**
     * Current media item index, read on the player's looper; null without a player. fireStart
     * records it, and onPositionDiscontinuity compares against it.
     */
    open fun getCurrentWindowIndex(): Int? {
        return TaskUtil.runSyncIn(player?.applicationLooper) { player?.currentMediaItemIndex }
    }

    /**
     * Asks the player whether the current item is live, unlike getPlayhead and getLatency, which
     * ask the video adapter. It returns false without a player.
     */
    override fun isLive(): Boolean {
        val playerObserver = player ?: return false
        return TaskUtil.runSyncIn(playerObserver.applicationLooper) {
            playerObserver.isCurrentMediaItemLive
        } ?: false
    }

    /**
     * Enables the legacy buffer behaviour, which skips the buffers caused by audio changes and
     * discontinuities.
     * @param fireRelatedEventBufferBehaviour: whether an event is fired for each skip or not.
     */
    fun enableLegacyBufferBehaviour(fireRelatedEventBufferBehaviour: Boolean = false) {
        legacyBufferBehaviour = true
        this.fireRelatedEventBufferBehaviour = fireRelatedEventBufferBehaviour
    }

    /**
     * Skip next buffer inside a time period.
     */
    fun legacySkipNextBufferInsideTimePeriod(waitPeriodSeconds: Long = 1000L) {
        // Does nothing unless legacy mode is on.
        if (!legacyBufferBehaviour) return
        // Cancelling the running window first means a second call restarts the period. Without
        // this, the earlier timer could clear the flag early.
        skipNextBufferTimer?.cancel()
        skipNextBufferTimer = null
        skipNextBuffer = true
        Log.analytics.debug("Skip Next Buffer inside TimePeriod: $waitPeriodSeconds")
        // The delay goes to java.util.Timer.schedule, which counts milliseconds, so the default
        // 1000 opens a one-second window. The timer thread is not a daemon; the task cancels its
        // own timer after clearing the flag, which ends that thread.
        skipNextBufferTimer =
            java.util.Timer("skipNextBufferPeriodTask", false).apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        skipNextBuffer = false
                        this@apply.cancel()
                    }
                }, waitPeriodSeconds)
            }
    }

    override fun onAudioCodecError(
        eventTime: AnalyticsListener.EventTime,
        audioCodecError: Exception
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }

    override fun onAudioDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
    }

    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    @Deprecated("Deprecated in Java")
    fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // Stores the codecs string of the new format; null makes getAudioCodec fall back to the
        // base adapter. reset clears it on stop.
        _audioCodec = format.codecs
    }

    override fun onAudioPositionAdvancing(eventTime: AnalyticsListener.EventTime, playoutStartSystemTimeMs: Long) {
    }

    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
    }

    override fun onAudioTrackInitialized(
        eventTime: AnalyticsListener.EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig
    ) {
    }

    override fun onAudioTrackReleased(
        eventTime: AnalyticsListener.EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig
    ) {
    }

    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        // Byte counts are summed across calls, while only the latest bitrate estimate is kept. For
        // example, loads of 200000 and then 300000 bytes give totalBytesAccumulated 500000.
        totalBytesAccumulated += totalBytesLoaded
        this.bitrateEstimate = bitrateEstimate
    }

    override fun onDownstreamFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
    }

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
    }

    @Deprecated("Deprecated in Java")
    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
    }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
    }

    override fun onDrmSessionReleased(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        // maxOf turns the -1 marker into 0 before adding, so reports of 5 and then 3 give 5 and
        // then 8.
        this.droppedFrames = maxOf(this.droppedFrames, 0) + droppedFrames
    }

    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
    }

    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onMediaItemTransition(
        eventTime: AnalyticsListener.EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
    }

    override fun onAvailableCommandsChanged(
        eventTime: AnalyticsListener.EventTime,
        availableCommands: Player.Commands
    ) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    @Deprecated("Deprecated in Java")
    override fun onCues(eventTime: AnalyticsListener.EventTime, cues: List<Cue>) {
    }

    override fun onCues(eventTime: AnalyticsListener.EventTime, cueGroup: CueGroup) {
    }

    override fun onCues(cueGroup: CueGroup) {
    }

    @Deprecated("Deprecated in Java")
    override fun onCues(cues: List<Cue>) {
    }

    override fun onDeviceInfoChanged(eventTime: AnalyticsListener.EventTime, deviceInfo: DeviceInfo) {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(
        eventTime: AnalyticsListener.EventTime,
        volume: Int,
        muted: Boolean
    ) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
        // Only the AnalyticsListener form of onEvents acts. An audio renderer being enabled after
        // join counts as a buffer trigger, and skipBufferDueToAudio does nothing unless legacy
        // mode is on.
        if (events.contains(AnalyticsListener.EVENT_AUDIO_ENABLED) && flagsState.isJoined()) {
            Log.analytics.debug("onEvents: EVENT_AUDIO_ENABLED")
            skipBufferDueToAudio()
        }
    }

    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: AnalyticsListener.EventTime,
        maxSeekToPreviousPositionMs: Long
    ) {
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaMetadata: MediaMetadata
    ) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {
    }

    /**
     * The intent to play drives start, resume and pause: becoming true fires start and then
     * resume, and becoming false fires pause. The fireStart override records the item index and
     * starts the join timer if the view has not started.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (playWhenReady) {
            fireStart()
            fireResume()
        } else {
            firePause()
        }
        Log.analytics.debug("onPlayWhenReadyChanged: playWhenReady - $playWhenReady, reason - $reason")
    }

    override fun onPlaybackParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackParameters: PlaybackParameters
    ) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlaybackStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackState: Int
    ) {
    }

    /**
     * Maps each playback state to its handler and keeps a name for the debug log; unknown values
     * are logged with their number.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        val state = when (playbackState) {
            Player.STATE_BUFFERING -> {
                stateChangedBuffering()
                "STATE_BUFFERING"
            }

            Player.STATE_ENDED -> {
                // At the end of content, a stop is fired only when the base adapter reports no ad
                // playing. With custom ad management and ads not all completed,
                // fireStopAfterAdBreakStop is called instead of fireStop.
                if (!isPlayingAd()) {
                    if (isCustomAdManagementEnabled() && !allAdsCompleted()) {
                        Log.analytics.verbose("ad not playing... firing stop after ad break stop")
                        fireStopAfterAdBreakStop()
                    } else {
                        fireStop()
                    }
                } else {
                    Log.analytics.verbose("playing ad... ignoring fire stop...")
                }
                "STATE_ENDED"
            }

            // IDLE is handled by stateChangedIdle.
            Player.STATE_IDLE -> {
                stateChangedIdle()
                "STATE_IDLE"
            }
            Player.STATE_READY -> {
                stateChangedReady()
                "STATE_READY"
            }

            else -> "UNKNOWN $playbackState"
        }
        Log.analytics.debug("onPlaybackStateChanged() $state")
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackSuppressionReason: Int
    ) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
    }

    /**
     * Classifies the error by the type of its cause and reports it with a JSON params string. That
     * string holds the message, a stack trace capped at 10000 characters and fields specific to
     * the cause. Invalid response codes and behind-live-window causes go to fireError; all other
     * causes go to fireFatalError.
     */
    override fun onPlayerError(error: PlaybackException) {
        // The timeout message is the error code name plus the timeout operation in parentheses,
        // without the numeric code that the other branches carry.
        fun exoTimeoutException(className: String?, errorMessage: String?, params: JSONObject, error: ExoTimeoutException){
            fireFatalError(className, errorMessage + " (${error.timeoutOperation})", params.toString())
        }

        // Adds the request URI and the exception type, named OPEN, READ or CLOSE, before reporting
        // a fatal error.
        fun httpDataSourceException(className: String?, errorMessage: String?, params: JSONObject, error: HttpDataSource.HttpDataSourceException){
            params.put("dataSpec.uri", error.dataSpec.uri)
            when (error.type) {
                HttpDataSource.HttpDataSourceException.TYPE_OPEN -> {
                    params.put("HttpDataSourceException.type", "OPEN")
                    fireFatalError(className, errorMessage, params.toString())
                }
                HttpDataSource.HttpDataSourceException.TYPE_READ -> {
                    params.put("HttpDataSourceException.type", "READ")
                    fireFatalError(className, errorMessage, params.toString())
                }
                HttpDataSource.HttpDataSourceException.TYPE_CLOSE -> {
                    params.put("HttpDataSourceException.type", "CLOSE")
                    fireFatalError(className, errorMessage, params.toString())
                }
            }
        }

        // Adds the URI, the response code and, when present, the response message. This is one of
        // the two non-fatal paths.
        fun invalidResponseCodeException(className: String?, errorMessage: String?, params: JSONObject, error: HttpDataSource.InvalidResponseCodeException){
            params.put("dataSpec.uri", error.dataSpec.uri)
            error.responseMessage?.let { params.put("responseMessage", it) }
            params.put("responseCode", error.responseCode)
            fireError(className, errorMessage, params.toString())
        }

        fun unrecognizedInputFormatException(className: String?, errorMessage: String?, params: JSONObject, error: UnrecognizedInputFormatException){
            params.put("uri", error.uri)
            fireFatalError(className, errorMessage, params.toString())
        }

        // Adds codec and diagnostic info when present, plus the MIME type and whether a secure
        // decoder was required.
        fun mediaCodecRendererDecoderInitializationException(className: String?, errorMessage: String?, params: JSONObject, error: MediaCodecRenderer.DecoderInitializationException){
            error.codecInfo?.let { params.put("codecInfo", it) }
            error.diagnosticInfo?.let { params.put("diagnosticInfo", it) }
            params.put("mimeType", error.mimeType)
            params.put("secureDecoderRequired", error.secureDecoderRequired)
            fireFatalError(className, errorMessage, params.toString())
        }

        fun mediaCodecDecoderException(className: String?, errorMessage: String?, params: JSONObject, error: MediaCodecDecoderException){
            error.codecInfo?.let { params.put("codecInfo", it) }
            error.diagnosticInfo?.let { params.put("diagnosticInfo", it) }
            fireFatalError(className, errorMessage, params.toString())
        }

        // Returns an HDCPLevelCodes value before Android P, the connected HDCP level (0 on failure) otherwise
        fun getHDCPLevel(mediaDrm: MediaDrm): Any? {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Any property string not listed maps to HDCP_LEVEL_UNKNOWN.
                when (mediaDrm.getPropertyString("hdcpLevel")) {
                    "Disconnected" -> HDCPLevelCodes.HDCP_NO_DIGITAL_OUTPUT
                    "HDCP-1.x" -> HDCPLevelCodes.HDCP_V1
                    "HDCP-2.0" -> HDCPLevelCodes.HDCP_V2
                    "HDCP-2.1" -> HDCPLevelCodes.HDCP_V2_1
                    "HDCP-2.2" -> HDCPLevelCodes.HDCP_V2_2
                    "HDCP-2.3" -> HDCPLevelCodes.HDCP_V2_3
                    "Unprotected" -> HDCPLevelCodes.HDCP_NONE
                    "HDCP-2" -> HDCPLevelCodes.HDCP_V2
                    else -> HDCPLevelCodes.HDCP_LEVEL_UNKNOWN
                }
            } else runCatching { mediaDrm.connectedHdcpLevel }.getOrDefault(0)
        }

        fun mediaCodecCryptoException(className: String?, errorMessage: String?, params: JSONObject, error: MediaCodec.CryptoException){
            // Finds the MediaDrmErrorCodes entry whose code equals the crypto error code. The
            // message is that entry's name followed by the numeric code in parentheses, and the
            // name prints as null when no entry matches.
            val mediaDrmError = MediaDrmErrorCodes.values().firstOrNull { it.getErrorCode() == error.errorCode }
            val msg = "${mediaDrmError?.name} (${error.errorCode})"
            // Only for error code 4 is the HDCP level probed and added to params. Any failure
            // during the probe is swallowed, so the error is still reported.
            if (error.errorCode == 4) {
                try {
                    // A fresh Widevine MediaDrm is opened just for this query and freed straight
                    // after, with close on Android P and later and release before it.
                    val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
                    val hdcpLevel = getHDCPLevel(mediaDrm) ?: HDCPLevelCodes.HDCP_LEVEL_UNKNOWN
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mediaDrm.close()
                    } else {
                        mediaDrm.release()
                    }
                    // Before P the level is already an HDCPLevelCodes value. From P it is an Int
                    // matched against each entry's getLevel, and an Int with no match adds no
                    // hdcpLevel key.
                    val hdcpLevelCode = hdcpLevel as? HDCPLevelCodes
                        ?: HDCPLevelCodes.values().firstOrNull { hdcpLevel is Int && it.getLevel() == hdcpLevel }
                    hdcpLevelCode?.name?.let { params.put("hdcpLevel", it) }
                } catch (e: Exception) { /* Do nothing */ }
            }
            fireFatalError(className, msg, params.toString())
        }

        fun getFullErrorMessage(error: PlaybackException): String {
            return "${error.errorCodeName} (${error.errorCode})"
        }

        // Class name of the cause; null when the error has no cause.
        val errorClass = error.cause?.javaClass?.name
        val errorMessage = getFullErrorMessage(error)
        val params = JSONObject()
        params.put("error.message", error.message)
        params.put("error.trace", error.stackTraceToString().take(10000))
        try {
            // Order matters: in Media3, InvalidResponseCodeException extends
            // HttpDataSourceException. Testing the broader type first would send response-code
            // errors down the fatal HTTP path.
            when (val cause = error.cause) {
                is HttpDataSource.InvalidResponseCodeException -> invalidResponseCodeException(errorClass, errorMessage, params, cause)
                is HttpDataSource.HttpDataSourceException -> httpDataSourceException(errorClass, errorMessage, params, cause)
                is UnrecognizedInputFormatException -> unrecognizedInputFormatException(errorClass, errorMessage, params, cause)
                is MediaCodecRenderer.DecoderInitializationException -> mediaCodecRendererDecoderInitializationException(errorClass, errorMessage, params, cause)
                is MediaCodecDecoderException -> mediaCodecDecoderException(errorClass, errorMessage, params, cause)
                is MediaCodec.CryptoException -> mediaCodecCryptoException(errorClass, errorMessage, params, cause)
                is ExoTimeoutException -> exoTimeoutException(errorClass, error.errorCodeName, params, cause)
                is BehindLiveWindowException -> fireError(errorClass, errorMessage, params.toString())
                else -> fireFatalError(errorClass, errorMessage, params.toString())
            }
        } catch (e: Exception) {
            // If a branch throws while building params, the error is still reported as fatal with
            // whatever params were gathered so far.
            fireFatalError(errorClass, errorMessage, params.toString())
        }
        // Makes the next IDLE state skip its stop, so an error does not also end the view through
        // stateChangedIdle.
        skipStateChangedIdle = true
        Log.analytics.debug("onPlayerError: $error")
    }

    override fun onPlayerErrorChanged(eventTime: AnalyticsListener.EventTime, error: PlaybackException?) {
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlaylistMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaMetadata: MediaMetadata
    ) {
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
    }

    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // A change of media item index, or an index that cannot be read, fires a stop with
        // playhead -1 unless custom ad management is on. A start for the new item may follow
        // further down.
        val index = getCurrentWindowIndex()
        if (index == null ||
            index != this.currentWindowIndex
        ) {
            onDiscontinuityStop()
        }
        // Removals stop the view unless ignoreMediaItemRemovals is set or the one-shot ignore is
        // pending, and this call consumes that ignore.
        if (reason == Player.DISCONTINUITY_REASON_REMOVE && !ignoreMediaItemRemovals) {
            if (!ignoreNextMediaItemRemoval) {
                onDiscontinuityStop()
            } else {
                ignoreNextMediaItemRemoval = false
            }
        }

        // Opens a seek that stateChangedReady later closes with fireSeekEnd.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            fireSeekBegin()
        }

        // An automatic transition during an ad break may open a legacy skip window, so the
        // buffering it causes goes unreported.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            if (videoAdapter?.flagsState?.isAdBreakStarted() == true) {
                skipBufferDueToDiscontinuity()
            }
        }

        // For every reason except removal, and outside ads, a start is fired and the playhead is
        // saved as startPlayhead. For example, a seek to 30 s sets startPlayhead to 30.0, and join
        // then needs a playhead above 30.0.
        if (reason != Player.DISCONTINUITY_REASON_REMOVE && !isExoPlayerPlayingAd()) {
            fireStart()
            getPlayhead()?.let { startPlayhead = it }
            joinTimer?.start()
        }
    }

    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {

    }

    override fun onSeekBackIncrementChanged(eventTime: AnalyticsListener.EventTime, seekBackIncrementMs: Long) {

    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {

    }

    override fun onSeekForwardIncrementChanged(eventTime: AnalyticsListener.EventTime, seekForwardIncrementMs: Long) {

    }

    @Deprecated("Deprecated in Java")
    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(eventTime: AnalyticsListener.EventTime, skipSilenceEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(eventTime: AnalyticsListener.EventTime, parameters: TrackSelectionParameters) {
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
    }

    override fun onVideoCodecError(eventTime: AnalyticsListener.EventTime, videoCodecError: Exception) {
    }

    @Deprecated("Deprecated in Java")
    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }

    override fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoFrameProcessingOffset(eventTime: AnalyticsListener.EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {
    }

    @Deprecated("Deprecated in Java")
    fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        _videoCodec = format.codecs
    }

    @Deprecated("Deprecated in Java")
    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onAudioAttributesChanged(eventTime: AnalyticsListener.EventTime, audioAttributes: AudioAttributes) {
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
    }

    /**
     * Runs from the init block during construction. Being final, it lets subclasses change the
     * wiring only through addListenersToPlayer. It calls the base registration, attaches the
     * listeners and then builds a fresh join timer.
     */
    final override fun registerListeners() {
        super.registerListeners()
        addListenersToPlayer()

        initJoinTimer()
    }

    /**
     * Unregister listeners for this plugin
     */
    override fun unregisterListeners() {
        // Remove listeners
        removeListenersFromPlayer()

        // Once the listeners are detached, the join timer is destroyed and dropped, so later
        // fireStart calls find no timer to start. The base unregistration runs last.
        joinTimer?.destroy()
        joinTimer = null

        super.unregisterListeners()
    }

    override fun resetPlayhead() {
        lastPosition = 0
    }

    /**
     * Fires a stop on IDLE unless the previous event was a player error or custom ad management is
     * on. The error skip is cleared either way, so it covers only one IDLE.
     */
    open fun stateChangedIdle() {
        if (!skipStateChangedIdle && !isCustomAdManagementEnabled()) {
            fireStop()
        }
        skipStateChangedIdle = false
    }
    /**
     * Runs on the player's looper. Buffering while play is intended and no ad plays also fires a
     * start, so a view can begin from buffering. The skip flag is cleared on every buffering
     * state, so one window suppresses at most one buffer begin.
     */
    open fun stateChangedBuffering() {
        TaskUtil.runSyncIn(player?.applicationLooper) {
            if (player?.playWhenReady == true && !isExoPlayerPlayingAd()) {
                fireStart()
            }
            if (!isExoPlayerPlayingAd() && !skipNextBuffer) {
                fireBufferBegin()
            }
            skipNextBuffer = false
        }
    }

    /**
     * Every READY fires join, seek end and buffer end in that order, whichever of them is pending.
     */
    private fun stateChangedReady() {
        fireJoin()
        fireSeekEnd()
        fireBufferEnd()
    }

    /**
     * Stops with playhead -1 in the params; does nothing under custom ad management.
     */
    private fun onDiscontinuityStop() {
        if (!isCustomAdManagementEnabled()){
            val params = mutableMapOf<String, String>()
            params["playhead"] = "-1"
            fireStop(params)
        }
    }

    override fun fireStart(params: MutableMap<String, String>?) {
        // Keeps the previous index when none can be read. The join timer is started here only for
        // a view that has not started, so repeated start calls do not restart it.
        currentWindowIndex = getCurrentWindowIndex() ?: currentWindowIndex
        if (!flagsState.isStarted()) {
            joinTimer?.start()
        }
        super.fireStart(params)
    }

    override fun fireStop(params: MutableMap<String, String>?) {
        // Per-view values are cleared only after the base stop has run.
        super.fireStop(params)
        reset()
    }

    override fun fireStopAfterAdBreakStop() {
        super.fireStopAfterAdBreakStop()
        reset()
    }

    /**
     * Called when we want to reset our values
     */
    private fun reset() {
        // lastPosition and currentWindowIndex are not cleared here; resetPlayhead clears
        // lastPosition.
        startPlayhead = 0.0
        droppedFrames = -1
        totalBytesAccumulated = 0
        bitrateEstimate = 0
        _videoCodec = null
        _audioCodec = null
    }

    private fun initJoinTimer() {
        // Destroying any previous timer first leaves a single join timer after re-registration.
        // Each tick runs the join check on the player's looper.
        joinTimer?.destroy()
        joinTimer = com.npaw.core.util.Timer(object :
            com.npaw.core.util.Timer.TimerEventListener {
            override fun onTimerEvent(timerTag: Long) {
                TaskUtil.runSyncIn(player?.applicationLooper) { onJoin() }
            }

            /**
             * Action of the timer. With each tick, we check the playhead or, for live content,
             * the player state to determine if we should fire JOIN
             */
            private fun onJoin() {
                // Join time is not counted while an ad break is running
                val isAdBreakStarted = videoAdapter?.flagsState?.isAdBreakStarted() ?: false
                if (!isAdBreakStarted) {
                    // Join is detected either when the playhead moves beyond startPlayhead, for
                    // example 0.02 after a start at 0.0, or, for live items, when the player is
                    // READY. When the video adapter reports live, getPlayhead returns -1.0, which
                    // never exceeds startPlayhead, so only the state check can fire then.
                    getPlayhead()?.takeIf { it > startPlayhead }?.let {
                        joinAndStopTimer()
                    }

                    if (isLive()) {
                        player?.playbackState?.takeIf { it == Player.STATE_READY }?.let {
                            joinAndStopTimer()
                        }
                    }
                }
            }
        }, 20L)
    }

    internal fun joinAndStopTimer() {
        // Fires join only for a view that has started but not joined, yet always stops the timer,
        // so the first successful tick ends polling.
        if (flags.isStarted().get()){
            if (!flags.isJoined().get()){
                // Fire join
                fireJoin()
                val s = "Detected join time at playhead: ${getPlayhead()}"
                Log.analytics.debug(s)
            }
        }
        joinTimer?.stop()
    }

    private fun skipBufferDueToAudio() {
        // Both skip helpers act only in legacy mode. They open a skip window with the default
        // period of 1000 and may fire a named event.
        if (!legacyBufferBehaviour) return
        legacySkipNextBufferInsideTimePeriod()
        if (fireRelatedEventBufferBehaviour) fireEvent("skipBufferDueToAudio")
    }

    private fun skipBufferDueToDiscontinuity() {
        if (!legacyBufferBehaviour) return
        legacySkipNextBufferInsideTimePeriod()
        if (fireRelatedEventBufferBehaviour) fireEvent("skipBufferDueToDiscontinuity")
    }

    open fun isExoPlayerPlayingAd(): Boolean {
        // True if the base adapter's ad flag is set or the player itself reports an ad; false
        // without a player.
        if (isPlayingAd()) return true
        return TaskUtil.runSyncIn(player?.applicationLooper) { player?.isPlayingAd } ?: false
    }

    fun isOnlyAudio(): Boolean {
        // Scans every format of every current track group on the player's looper. A MIME type
        // containing video is tested first, so a type with both words counts as video. For
        // example, video/avc plus audio/mp4a-latm gives false, audio/mp4a-latm alone gives true,
        // and no player or no track groups gives false.
        return TaskUtil.runSyncIn(player?.applicationLooper) {
            val trackGroupArray = player?.currentTrackGroups ?: return@runSyncIn false
            var hasAudio = false
            var hasVideo = false

            for (i in 0 until trackGroupArray.length) {
                val group = trackGroupArray.get(i)
                for (j in 0 until group.length) {
                    val format = group.getFormat(j)
                    when {
                        format.sampleMimeType?.contains("video") == true -> {
                            hasVideo = true // Found video track
                        }
                        format.sampleMimeType?.contains("audio") == true -> hasAudio = true // Found audio track
                    }
                }
            }
            return@runSyncIn (hasAudio && !hasVideo)
        } ?: false
    }

    /**
     * Add all the player listeners to the player provided
     */
    open fun addListenersToPlayer() {
        // Registers on the player's looper as both listener kinds; removeListenersFromPlayer
        // undoes both the same way.
        TaskUtil.runSyncIn(player?.applicationLooper) {
            // Add listeners
            player?.addListener(this)
            player?.addAnalyticsListener(this)
        }
    }

    /**
     * Remove all the player listeners from the player provided
     */
    open fun removeListenersFromPlayer() {
        TaskUtil.runSyncIn(player?.applicationLooper) {
            // Remove listeners
            player?.removeListener(this)
            player?.removeAnalyticsListener(this)
        }
    }
}
