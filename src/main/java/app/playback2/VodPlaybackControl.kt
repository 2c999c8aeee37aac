/*
 * Runs one video-on-demand session on an ExoPlayer. At construction it announces the session on
 * the shared event subject, applies any start offset, sets up analytics and CDN balancer options,
 * and works out which episode comes next. Once the player reports ready, a one-second ticker
 * publishes progress and, near the end, asks the UI for the next-episode prompt. Seeks go through
 * the seek controller: its pending offset is added to the position in progress reports, and it is
 * committed on resume, on end, and on a toggle while a seek is pending. Ending either stops the
 * player and emits PlayNext, or releases it and emits Closed, then clears every subscription.
 */
package app.playback2

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.ExoPlayer
import app.log.Logger
import app.tasks.MiscActionRunnable
import app.network.isNotFound
import playback.seek.CallbackSeekController
import app.rx.applySchedulers
import scheduling.Scheduler
import app.state.PlayerStatus
import app.usecase.GetNextEpisodeUseCase
import app.usecase.GetSeriesSeasonsWithEpisodesUseCase
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoOptions
import com.npaw.balancer.BalancerOptions
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventChapters
import com.milevo.android.data.model.User
import com.milevo.player.NPAWHelper
import com.milevo.player.NPAWHelper.ContentType
import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.playback.PlaybackState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.Subject
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Player lifecycle handle for one event. Reports time as the player position plus the
 * pending seek offset of [CallbackSeekController]. Next-episode lookup + UI signal on a
 * 1 Hz clock; auto-advance to the resolved [currentNextEvent].
 */
class VodPlaybackControl(
    player: ExoPlayer,
    val event: Event,
    val channel: Channel,
    val scheduler: Scheduler,
    val imaAdsLoader: ImaAdsLoader,
    val subject: Subject<PlaybackEvent>,
    getSeriesSeasonsWithEpisodesUseCase: GetSeriesSeasonsWithEpisodesUseCase,
    val getNextEpisodeUseCase: GetNextEpisodeUseCase,
    val logger: Logger,
    NPAWHelper: NPAWHelper
) : BasePlaybackControl(player, logger) {

    /**
     * Set only by onReady; until then currentState reports InitializingState instead of progress.
     */
    var isStarted = false
    /**
     * Episode to auto-play, set by resolveNextEvent from local chapters or by the server reply in
     * fetchNextChapter. onCompleteAction, onEnded and isNextEpisodeNear read it, and null means
     * the session closes at the end.
     */
    var currentNextEvent: Event? = null
    /**
     * Set after the first near-end check passes, so the UI request is sent at most once per
     * instance.
     */
    var nextEpisodeRequested = false
    /**
     * Seasons with their episodes, taken from the event or loaded by series id in init.
     */
    var chapters: List<EventChapters>? = null

    // Called by the seek controller when playback completes: play the next episode if one is known.
    val onCompleteAction: () -> Unit = {
        currentNextEvent?.let { next ->
            subject.onNext(PlaybackEvent.Session.PlayNext(next))
        } ?: onEnded()
    }

    /**
     * Property initializers run in declaration order, so onCompleteAction must be declared above
     * this line to be non-null when it is passed in.
     */
    val sessionTracker = CallbackSeekController(player, scheduler, subject, onCompleteAction)

    /**
     * Holds the lookups and the ticker; clearing it on end, error and release cancels them but
     * leaves the container usable.
     */
    val compositeDisposable = CompositeDisposable()

    fun currentState(): PlaybackState {
        return if (isStarted) {
            val duration = player.getDuration()
            // Adds the pending seek offset to the position and clamps the sum to 0..duration. For
            // example, position 10000 with offset -15000 gives 0, and position 590000 with offset
            // 30000 on duration 600000 gives 600000.
            val seekPosition = max(min(player.getCurrentPosition() + sessionTracker.seekOffset, player.getDuration()), 0L)
            PlaybackState.Progress(duration, seekPosition)
        } else {
            PlaybackState.InitializingState
        }
    }

    fun fetchNextChapter() {
        // Asks the server for the following episode, and a success stores it in currentNextEvent.
        // A not-found error is logged plainly, while any other error is logged as a warning, and
        // both leave currentNextEvent unchanged.
        getNextEpisodeUseCase(event.eventId()).applySchedulers(scheduler).subscribeBy(
            onError = {
                if (it.isNotFound()) {
                    logger.log(
                        "VodPlaybackControl",
                        "chapter not found"
                    )
                } else {
                    logger.log("VodPlaybackControl", "error fetching next chapter: $it", Logger.LogLevel.WARN)
                }
            },
            onSuccess = this::currentNextEvent::set
        ).addTo(compositeDisposable)
    }

    /**
     * Cold until onReady subscribes, and its first tick comes a second later, so doOnSubscribe
     * sends an initializing state and one progress update at once. Observable.interval ticks on a
     * background scheduler, which is why each tick posts its work to the main thread.
     */
    val nextChapterObservable = Observable.interval(1, TimeUnit.SECONDS)
        .doOnSubscribe {
            runOnMainThread {
                subject.onNext(PlaybackEvent.Status.PlaybackTimeChanged(PlaybackState.InitializingState))
                notifyNextEpisode()
            }
        }
        .doOnNext {
            runOnMainThread {
                notifyNextEpisode()
            }
        }
        .doOnError { subject.onNext(PlaybackEvent.Status.PlaybackTimeChanged(PlaybackState.InitializingState)) }
        .doOnDispose(MiscActionRunnable(this, 6))

    // Next episode in the same season, else the first episode of the following season;
    // falls back to asking the server when neither is found.
    fun resolveNextEvent(chapters: List<EventChapters>) {
        // Only the season matching the current event is searched; if none matches, the server is
        // asked directly.
        val chapter = chapters.firstOrNull { it.season().seasonNumber == event.seasonNumber }
        if (chapter == null) {
            fetchNextChapter()
            return
        }

        // Index of the current video among the episodes sorted by number, or -1 when it is absent.
        // With three episodes, index 2 means it is last, so the next season is searched.
        val currentEventIndex = chapter.events()
            .sortedBy { it.episodeNumber }
            .indexOfLast { it.videoId() == this@VodPlaybackControl.event.videoId() }
        if (currentEventIndex != chapter.events().size - 1) {
            // Looks only for episode number plus one, so a numbering gap (episodes 3 and 5) finds
            // nothing and falls through to the server lookup.
            currentNextEvent = chapter.events().firstOrNull { it.episodeNumber == event.episodeNumber + 1 }
            if (currentNextEvent != null) {
                return
            }
        } else {
            // Takes the first episode of the next season in list order, without sorting.
            val nextChapter = chapters.firstOrNull { it.season().seasonNumber == event.seasonNumber?.plus(1) }
            currentNextEvent = nextChapter?.events()?.firstOrNull()
            if (currentNextEvent != null) {
                return
            }
        }

        // Reached whenever neither local rule produced an event.
        fetchNextChapter()
    }

    override fun onEnded() {
        // With a next event the player is only stopped and the UI gets an initializing state;
        // otherwise the player is released. The pending seek is committed in both cases.
        val isAutoPlay = currentNextEvent != null
        if (isAutoPlay) {
            player.stop()
            sessionTracker.commitSeek()
            subject.onNext(PlaybackEvent.Status.PlaybackTimeChanged(PlaybackState.InitializingState))
        } else {
            sessionTracker.commitSeek()
            player.release()
        }

        // Listeners get Ended before either PlayNext or Closed; subscriptions are cleared last.
        subject.onNext(PlaybackEvent.Session.Ended(event))
        if (isAutoPlay) {
            subject.onNext(PlaybackEvent.Session.PlayNext(currentNextEvent!!))
        } else {
            subject.onNext(PlaybackEvent.Session.Closed)
        }
        compositeDisposable.clear()
    }

    override fun onPlayerError2(error: PlaybackException) {
        // Resets the progress display before reporting the error; clearing stops the ticker and
        // pending lookups but does not release the player here.
        subject.onNext(PlaybackEvent.Status.PlaybackTimeChanged(PlaybackState.InitializingState))
        subject.onNext(PlaybackEvent.Session.Error(error))
        compositeDisposable.clear()
    }

    override fun onReady() {
        // Marks the session started so progress is reported, sends the current play or pause
        // state, and starts the ticker, whose errors are only logged.
        isStarted = true
        subject.onNext(
            PlaybackEvent.Status.PlaybackStateChanged(
                if (player.isPlaying()) PlayerStatus.Playing else PlayerStatus.Paused
            )
        )
        nextChapterObservable.subscribeBy(
            onError = logger::logException
        ).addTo(compositeDisposable)
    }

    /**
     * Runs after all property initializers above, so sessionTracker, compositeDisposable and
     * nextChapterObservable already exist. A positive start offset is converted to milliseconds
     * before seeking, so 90 seconds becomes 90000.
     */
    init {
        subject.onNext(PlaybackEvent.Status.BufferingChanged(false))
        subject.onNext(PlaybackEvent.Status.PlayerTypeChanged(PlaybackManager.PlayerType.Media3))
        subject.onNext(PlaybackEvent.Session.Started(event, channel))
        event.startOffsetSeconds()?.takeIf { it > 0 }?.let {
            val seekToPosition = TimeUnit.SECONDS.toMillis(it.toLong())
            player.seekTo(seekToPosition)
        }

        // NPAW analytics: video adapter, CDN balancer and content type for this VOD session
        NPAWHelper.logger.log(
            "NPAWHelper",
            "Init NPAW VOD VideoOptions [${Date()}] \u00b7 plugin[${NpawPluginProvider.getInstance()}] event[$event] channel[$channel]"
        )
        // The adapter holds its reporting until duration metadata is known; with no plugin
        // instance every step yields null, and null is attached.
        val adapter: VideoAdapter? = NpawPluginProvider.getInstance()
            ?.videoBuilder()
            ?.setOptions(
                VideoOptions().apply {
                    waitForMetadata = true
                    pendingMetadata = listOf("duration")
                }
            )
            ?.setPlayerAdapter(Media3ExoPlayerAdapter(NPAWHelper.activityRef.get(), player))
            ?.build()
        NPAWHelper.attachVideoAdapter(adapter)
        val balancerOptions: BalancerOptions? = NpawPluginProvider.getInstance()?.balancerOptions
        val user: User = NPAWHelper.user
        NPAWHelper.pluginState.refresh()
        // Balancer options are filled only when the user has this feature and the channel has a
        // balancer; otherwise no decision call is forced.
        if (user.hasFeature("ANDROIDTV") && channel.hasCdnBalancer()) {
            NPAWHelper.logger.log(
                "NPAWHelper",
                "Balancer set for VOD with profile = ${channel.cdnBalancer()?.fallbackItem()?.profileName()}"
            )
            channel.cdnBalancer()?.primaryItem()?.profileName()?.let { profileName ->
                balancerOptions?.profileName = profileName
            }
            balancerOptions?.probeOnlyOnBanned = true
            balancerOptions?.videoId = event.videoId()
            balancerOptions?.isLive = false
            balancerOptions?.forceDecisionCall = true
        } else {
            balancerOptions?.forceDecisionCall = false
        }
        NPAWHelper.videoAdapter?.options?.let { options ->
            NPAWHelper.applyChannelOptions(options, channel, false)
            NPAWHelper.applyEventOptions(options, event)
            // Catch-up takes precedence over the premium flag; a null flag maps to Default, true
            // to Premium and false to Standard.
            val contentType = if (event.isCatchUp()) {
                ContentType.CatchUp
            } else {
                when (event.isPremium as Boolean?) {
                    null -> ContentType.Default
                    true -> ContentType.Premium
                    false -> ContentType.Standard
                }
            }
            options.contentPlaybackType = contentType.value
        }
        // Fired after the channel, event and content type options are applied.
        NPAWHelper.videoAdapter?.fireInit(LinkedHashMap())

        chapters = event.chapters()

        // Chapters carried on the event avoid a network call. Otherwise only an episode with a
        // series id loads its seasons; any other event leaves currentNextEvent null, so the
        // session closes at the end.
        if (chapters != null) {
            resolveNextEvent(chapters!!)
        } else {
            event.seriesId()?.takeIf { event.isEpisode() }?.let { seriesId ->
                compositeDisposable.add(
                    getSeriesSeasonsWithEpisodesUseCase(seriesId)
                        .applySchedulers(scheduler)
                        .subscribeBy(
                            onError = { logger.logException(it) },
                            onSuccess = {
                                chapters = it
                                resolveNextEvent(chapters!!)
                            }
                        )
                )
            }
        }
    }

    override fun release() {
        // Cancels the lookups and the ticker, then runs the base release and releases the ads
        // loader.
        compositeDisposable.clear()
        super.release()
        imaAdsLoader.release()
    }

    override fun pause() {
        player.setPlayWhenReady(false)
        subject.onNext(PlaybackEvent.Status.PlaybackStateChanged(PlayerStatus.Paused))
    }

    override fun resume() {
        // Applies any pending seek before playback resumes.
        sessionTracker.commitSeek()
        player.setPlayWhenReady(true)
    }

    override fun togglePlayPause() {
        // With no seek pending, flips play-when-ready and reports the new state. With a seek
        // pending, the press only commits the seek and leaves the play state unchanged.
        if (sessionTracker.isIdle) {
            player.setPlayWhenReady(!player.getPlayWhenReady())
            subject.onNext(
                if (player.getPlayWhenReady()) PlaybackEvent.Status.PlaybackStateChanged(PlayerStatus.Playing)
                else PlaybackEvent.Status.PlaybackStateChanged(PlayerStatus.Paused)
            )
        } else {
            sessionTracker.commitSeek()
        }
    }

    override fun stop() {
        // Releases the player outright and sends no event, unlike pause.
        player.release()
    }

    override fun rewind() {
        sessionTracker.seekBackward()
    }

    override fun fastForward() {
        sessionTracker.seekForward()
    }

    override fun seekToStart() {
        // Goes to the player directly, not through the seek controller.
        player.seekTo(0L)
    }

    override fun getState(): PlaybackState = currentState()

    fun notifyNextEpisode() {
        // Progress is sent on every call, but the request only once and only when near the end.
        subject.onNext(PlaybackEvent.Status.PlaybackTimeChanged(currentState()))
        if (isNextEpisodeNear() && !nextEpisodeRequested) {
            logger.log("VodPlaybackControl", "sending UI next episode request $currentNextEvent")
            if (currentNextEvent != null) {
                subject.onNext(PlaybackEvent.VodNextEpisodeToPlay.Request)
            }
            nextEpisodeRequested = true
        }
    }

    fun isNextEpisodeNear(): Boolean {
        // Near means at most 30 s left before the end of the duration, with no seek pending. For
        // example, duration 590000 minus position 565000 is 25000, so it is near.
        return currentNextEvent != null && sessionTracker.isIdle && player.getDuration() - player.getCurrentPosition() <= 30000L
    }

    override fun setBuffering(isBuffering: Boolean) {
        // Forwards buffering changes straight to listeners.
        subject.onNext(PlaybackEvent.Status.BufferingChanged(isBuffering))
    }

    companion object {
        const val DEFAULT_ZERO: Int = 0
    }
}
