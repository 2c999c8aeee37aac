package com.milevo.tvapp.playback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView
import androidx.media3.exoplayer.ima.ImaAdsLoader
import app.log.Logger
import app.channels.GetChannelListOnceUseCase
import app.playback.ChannelListUpdateHandler
import app.playback.ChannelPlayerSetupAction
import app.playback2.PlaybackControl
import app.playback2.VodPlaybackControl
import app.usecase.GetNextEpisodeUseCase
import app.usecase.GetSeriesSeasonsWithEpisodesUseCase
import com.milevo.player.NPAWHelper
import com.milevo.player.PlayerFactory
import com.milevo.player.view.VideoDebugView
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import providers.UserProvider
import scheduling.Scheduler

/**
 * Plays live channels and events: holds the current control, the channel list it zaps through,
 * and the streams the player screen and controls listen to.
 */
class PlaybackManager(
    val context: Context,
    val parentalControlHandler: ParentalControlHandler,
    val logger: Logger
) {
    /** The manager of the object graph: it checks access with the graph's playback access check. */
    constructor(
        context: Context,
        parentalControlHandler: ParentalControlHandler,
        userProvider: UserProvider,
        logger: Logger
    ) : this(context, parentalControlHandler, logger) {
        this.userProvider = userProvider
    }

    /** The user playing; set for the manager of the graph. */
    lateinit var userProvider: UserProvider
        private set

    /** Builds the players; the graph's manager has it, a manager made without the graph does not. */
    lateinit var playerFactory: PlayerFactory
    lateinit var npawHelper: NPAWHelper
    lateinit var scheduler: Scheduler

    /** What plays now: live (no event) or an event. */
    val eventRepository = PlaybackInfo()

    fun playbackInfo(): PlaybackInfo = eventRepository

    var videoDebugView: VideoDebugView? = null

    /** True once the live control has played past its first ten ticks. */
    val pastThreshold: Boolean
        get() = (playbackControl as? app.playback2.LivePlaybackControl)?.pastThreshold ?: false

    private var adsLoader: ImaAdsLoader? = null

    /** The user's channel list, which the player zaps through; set for the graph's manager. */
    var channelListSource: GetChannelListOnceUseCase? = null

    /** The events of a channel's day, of which the one airing is the live event; set for the graph's manager. */
    var channelEvents: app.tasks.MediaApi? = null

    /** Typed channel numbers; a complete number zaps to the channel of that dial. */
    val channelSwitcher = ChannelSwitcher(this)

    /** Events of the current control. */
    val events: PublishSubject<PlaybackEvent> = PublishSubject.create()

    /** Actions the manager handles. */
    val actions: PublishSubject<PlaybackManagerAction> = PublishSubject.create()
    val outputs: PublishSubject<PlaybackManagerAction> = PublishSubject.create()
    val controls: PublishSubject<PlaybackManagerAction> = PublishSubject.create()

    val status: BehaviorSubject<Status> = BehaviorSubject.createDefault(Status.Idle)

    val compositeDisposable = CompositeDisposable()

    val channelNavigator = ChannelNavigator()

    /** A new list of the channels to zap through is posted here (channellist.ChannelListUpdater). */
    @JvmField
    val channels = channellist.ChannelListPost(this)
    val channelManager: ChannelNavigator
        get() = channelNavigator

    var playbackControl: PlaybackControl? = null
        private set

    val player: PlaybackControl?
        get() = playbackControl

    var playerView: PlayerView? = null
    var adViewGroup: ViewGroup? = null

    var mode: Mode = Mode.Normal
        private set

    /** Channel waiting for the parental PIN. */
    var pendingChannel: Channel? = null
        private set

    /** Runs the step that builds the player of a channel once it may play. */
    var channelSetup: (Channel) -> Unit = { ChannelPlayerSetupAction(this, it).invoke() }

    var retryCount: Int = 0
    var lastRetryTime: Long = 0L

    val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            playbackControl?.pause()
        }

        override fun onResume(owner: LifecycleOwner) {
            playbackControl?.resume()
        }
    }

    init {
        compositeDisposable.add(events.subscribe({ onPlaybackEvent(it) }, logger::logError))
    }

    /**
     * Loads the user's channel list once, in its order and without removed or locked channels;
     * with nothing playing, the first channel then plays. Another user's start (the session of the
     * one before ended) first drops what played and the list of that session.
     */
    fun loadChannels() {
        val source = channelListSource ?: return
        val userId = if (::userProvider.isInitialized) userProvider.currentUser().id else null
        if (channelsUserId != null && userId != channelsUserId) endSession()
        if (channelNavigator.channels().isNotEmpty()) return
        channelsUserId = userId
        compositeDisposable.add(
            source(false)
                .map { items -> items.filter { !it.isRemoved && !it.isLocked }.sortedBy { it.order }.map { it.channel } }
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .subscribe(ChannelListUpdateHandler(this), ::onChannelsFailed)
                .also { channelsLoad = it }
        )
    }

    /** The load of the channel list of the current session. */
    private var channelsLoad: Disposable? = null

    fun attachView(view: View) {
        when (view) {
            is PlayerView -> {
                playerView = view
                loadChannels()
            }
            is ViewGroup -> {
                adViewGroup = view
                if (this::playerFactory.isInitialized) playerFactory.adViewGroup = view
            }
            is VideoDebugView -> videoDebugView = view
        }
    }

    /** The view leaves the closed state (made invisible on close) to show the new player. */
    fun detachView(view: PlayerView) {
        view.visibility = View.VISIBLE
    }

    /** The IMA loader of the players this manager builds; one per manager until it is released. */
    fun currentAdSession(): ImaAdsLoader =
        adsLoader ?: ImaAdsLoader.Builder(context).build().also { adsLoader = it }

    /** The new control replaces the current one, which is released. */
    fun setControl(control: PlaybackControl) {
        val previous = playbackControl
        playbackControl = control
        previous?.release()
    }

    fun playingChannel(): Channel? = channelNavigator.selection

    fun currentChannelName(): String? = playingChannel()?.name

    fun isTimeshifted(): Boolean = mode == Mode.Timeshift

    fun isDialing(): Boolean = channelSwitcher.isDialing()

    fun isSwitching(): Boolean = channelSwitcher.isSwitching()

    /** The event that plays: the chosen one, or the live control's airing event. */
    fun currentEvent(): Event? =
        eventRepository.event ?: (playbackControl as? app.playback2.LivePlaybackControl)?.currentEvent

    /**
     * Plays [event] on its channel, when it is a channel of the list; other events have no control
     * to play them here and are reported as a failure.
     */
    fun play(event: Event, fromZapping: Boolean, location: app.actions.Location) {
        logger.log(TAG, "play(${event.id}, $fromZapping, $location)")
        val channel = channelNavigator.channels().firstOrNull { it.id == event.channelId }
        if (channel == null) showError("no control plays ${event.id}")
        else if (event.isLive) playChannel(channel, fromZapping)
        else playEvent(event, channel)
    }

    /**
     * Plays a catch-up or on-demand [event] of [channel] from its start, under the same parental
     * check as the channel; an event that needs the PIN waits for it as a blocked channel does.
     */
    fun playEvent(event: Event, channel: Channel) {
        logger.log(TAG, "playEvent(${event.id}, ${channel.id})")
        val source = MinimalSourceInfo(event.eventId(), channel.id, event.kind)
        compositeDisposable.add(
            checkAccess(source)
                .subscribe({ result ->
                    if (result is ParentalControlHandler.Result.Allowed) startEvent(event, channel)
                    else requestPin(channel, event)
                }, { error ->
                    logger.logError(error)
                    status.onNext(Status.Failure(false, error.message ?: ""))
                })
        )
    }

    /**
     * The parental check of [source]: a source outside the user's plans stays refused; other
     * failures of the check let it play. Only the answer to the latest check counts: one asked
     * before it (a channel zapped past, the first channel while a deep link's channel is asked
     * for) is dropped.
     */
    private fun checkAccess(source: MinimalSourceInfo): Maybe<ParentalControlHandler.Result> {
        val request = ++accessRequests
        return parentalControlHandler.checkAccess(source)
            // The check reads the database and the backend: off the main thread, answered on it.
            .let { if (::scheduler.isInitialized) it.subscribeOn(scheduler.io()).observeOn(scheduler.mainThread()) else it }
            .onErrorResumeNext {
                if (it is PlaybackAccess.SourceNotAllowed) Single.error(it)
                else Single.just(ParentalControlHandler.Result.Allowed)
            }
            .filter { request == accessRequests }
            .onErrorComplete { request != accessRequests }
    }

    /** How many parental checks were asked for; the last one is the one that counts. */
    private var accessRequests = 0

    private fun startEvent(event: Event, channel: Channel) {
        val mediaApi = channelEvents ?: return showError("no control plays ${event.id}")
        eventRepository.event = event
        mode = Mode.Normal
        // The event's own ad loader: the control releases it with itself.
        val ads = ImaAdsLoader.Builder(context).build()
        val newPlayer = playerFactory.createPlayer(PlayerFactory.PlaybackSource.Event(event, channel), ads)
        playerView?.player = newPlayer
        playerView?.let { detachView(it) }
        setControl(
            VodPlaybackControl(
                newPlayer, event, channel, scheduler, ads, events,
                GetSeriesSeasonsWithEpisodesUseCase(mediaApi), GetNextEpisodeUseCase(mediaApi), logger, npawHelper
            )
        )
        playbackControl?.resume()
        onEventStarted(channel)
    }

    /** The user whose channel list the navigator holds. */
    private var channelsUserId: String? = null

    /** How many parental checks were asked for before this session. */
    private var sessionStartRequests = 0

    /** The session ended: what plays, the channel list and what waits to play go with it. */
    private fun endSession() {
        release()
        channelNavigator.clear()
        channelsLoad?.let { compositeDisposable.remove(it) }
        channelsLoad = null
        requestedChannel = null
        pendingChannel = null
        pendingEvent = null
        eventRepository.event = null
        // a check asked for in the session before no longer counts
        sessionStartRequests = ++accessRequests
    }

    fun onChannelsUpdated() {
        val playing = playingChannel()
        // A channel or event already asked for (a deep link's) is not overtaken by the first channel.
        if (playing == null && playbackControl == null && accessRequests == sessionStartRequests) {
            channelNavigator.channelAt(0)?.let { playChannel(it) }
        }
    }

    /**
     * Plays the channel when the parental check allows it; otherwise asks for the PIN and keeps the
     * channel until it is confirmed.
     */
    fun playChannel(channel: Channel, fromZapping: Boolean = false) {
        logger.log(TAG, "playChannel(${channel.id}, $fromZapping)")
        requestedChannel = channel
        val source = MinimalSourceInfo(channel.id, channel.id, Event.Kind.EpgEvent)
        compositeDisposable.add(
            checkAccess(source)
                .subscribe({ result ->
                    if (result is ParentalControlHandler.Result.Allowed) {
                        startChannel(channel)
                    } else {
                        requestPin(channel, null)
                    }
                }, { error ->
                    logger.logError(error)
                    status.onNext(Status.Failure(false, error.message ?: ""))
                })
        )
    }

    /** The PIN of the pending channel (or of the pending event on it) was confirmed. */
    fun onPinConfirmed() {
        val channel = pendingChannel ?: return
        pendingChannel = null
        pendingEvent?.let { return startPendingEvent(it, channel) }
        startChannel(channel)
    }

    fun zapTo(channel: Channel, fromZapping: Boolean) {
        playChannel(channel, fromZapping)
    }

    fun zapNext() {
        (requestedChannel?.let { channelNavigator.channelAfter(it, 1) } ?: channelNavigator.nextChannel())?.let { zapTo(it, true) }
    }

    fun zapPrevious() {
        (requestedChannel?.let { channelNavigator.channelAfter(it, -1) } ?: channelNavigator.previousChannel())?.let { zapTo(it, true) }
    }

    /**
     * The channel last asked to play while its check is pending: zapping steps on from it, so each
     * press of a channel key counts.
     */
    private var requestedChannel: Channel? = null

    fun restartPlayback(channel: Channel?, fromRetry: Boolean) {
        logger.log(TAG, "restartPlayback(${channel?.id}, $fromRetry)")
        channel?.let { startChannel(it) }
    }

    fun showError(message: String) {
        status.onNext(Status.Failure(false, message))
    }

    fun release() {
        playbackControl?.let {
            playbackControl = null
            it.release()
        }
        playerView?.player = null
        adsLoader?.let {
            adsLoader = null
            it.setPlayer(null)
            it.release()
        }
        mode = Mode.Normal
        status.onNext(Status.Idle)
    }

    private fun startChannel(channel: Channel) {
        requestedChannel = null
        eventRepository.event = null
        channelNavigator.select(channel)
        mode = Mode.Normal
        status.onNext(Status.Playing(channel))
        actions.onNext(PlaybackManagerAction.PlaybackEvent.ChannelSelected(channel))
        channelSwitcher.onChannelStarted()
        channelSetup(channel)
        loadCurrentEvent(channel)
    }

    /** Hands the live control of [channel] the event airing now, from the channel's events. */
    private fun loadCurrentEvent(channel: Channel) {
        val source = channelEvents ?: return
        compositeDisposable.add(
            source.getEventsForChannel(channel.id)
                .map { events ->
                    val now = java.util.Date()
                    events.filter { it.startDate?.after(now) == false && it.endDate?.after(now) == true }
                }
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .subscribe({ airing ->
                    val control = playbackControl as? app.playback2.LivePlaybackControl
                    val event = airing.firstOrNull()
                    if (event != null && control != null && control.channel == channel) control.updateEvent(event)
                }, logger::logError)
        )
    }

    private fun onPlaybackEvent(event: PlaybackEvent) {
        when (event) {
            is PlaybackEvent.Status.Mode -> {
                mode = event.mode
                controls.onNext(PlaybackManagerAction.Control.ModeChanged(event.mode))
            }
            is PlaybackEvent.Status.Progress -> controls.onNext(PlaybackManagerAction.Control.StateChanged(event.state))
            is PlaybackEvent.Signal.ChannelSet -> actions.onNext(PlaybackManagerAction.PlaybackEvent.ChannelChanged(event.channel))
            is PlaybackEvent.Signal.ChannelChanged -> actions.onNext(PlaybackManagerAction.PlaybackEvent.ChannelChanged(event.channel))
            is PlaybackEvent.Signal.Error -> actions.onNext(PlaybackManagerAction.PlaybackEvent.Failed(event.error))
            is PlaybackEvent.Session.Ended -> actions.onNext(PlaybackManagerAction.PlaybackEvent.Completed)
            is PlaybackEvent.Session.Closed -> actions.onNext(PlaybackManagerAction.PlaybackEvent.Closed)
            // The event control found the next episode when its event ended: it plays next.
            is PlaybackEvent.Session.PlayNext -> play(event.event, false, app.actions.Location.Player(false))
            else -> Unit
        }
    }

    /** The event playing, or none while a channel plays live. */
    class PlaybackInfo {
        var event: Event? = null

        fun isLive(): Boolean = event == null

        /** True for the event that plays now. */
        fun matches(other: Event): Boolean = event?.id != null && event?.id == other.id
    }

    enum class Mode {
        Normal,
        Timeshift
    }

    enum class PlayerType {
        Media3
    }

    sealed class Action {
        object Pause : Action()
        object Rewind : Action()
        object ReturnToLive : Action()
    }

    sealed class PlaybackError(open val message: String) {
        data class Drm(override val message: String, val code: String) : PlaybackError(message)
        data class FreeGeoblocking(override val message: String, val option: String) : PlaybackError(message)
    }

    sealed class Status {
        object Idle : Status()
        data class Playing(val channel: Channel) : Status()
        data class PinRequired(val channel: Channel) : Status()
        data class Failure(val retry: Boolean, val message: String) : Status()
    }

    companion object {
        private const val TAG = "PlaybackManager"
    }

    /** Event waiting for the parental PIN; [pendingChannel] is its channel. */
    var pendingEvent: Event? = null
        private set

    /**
     * Asks for the PIN before [channel] plays, or [event] on it when one is given; the one asked for
     * replaces any earlier request.
     */
    private fun requestPin(channel: Channel, event: Event?) {
        pendingChannel = channel
        pendingEvent = event
        status.onNext(Status.PinRequired(channel))
        outputs.onNext(PlaybackManagerAction.Output.RequestPin(channel))
    }

    private fun startPendingEvent(event: Event, channel: Channel) {
        pendingEvent = null
        startEvent(event, channel)
    }

    /**
     * An event plays on [channel]: the channel is the one playing (the overlay names it and opens),
     * and a PIN asked for before it is no longer pending (its screen goes).
     */
    private fun onEventStarted(channel: Channel) {
        requestedChannel = null
        pendingChannel = null
        pendingEvent = null
        channelNavigator.select(channel)
        status.onNext(Status.Playing(channel))
    }

    // The members the manager's action handler (app.playback.PlaybackActionHandler)
    // reads and calls; it handles every action posted to [actions].
    /** The texts of the failures shown; the graph's manager has the app's localized ones. */
    var stringProvider: providers.StringProvider = object : providers.StringProvider {
        override fun getString(resId: Int): String = context.getString(resId)
        override fun getFormattedString(resId: Int, vararg args: Any?): String = context.getString(resId, *args)
    }

    val userManager: UserProvider
        get() = userProvider

    val schedulers: Scheduler
        get() = scheduler

    val infoOverlay = InfoOverlay()

    val programInfoLoader = app.programinfo.ProgramInfoLoader({ channelEvents }, logger, { scheduler })

    val playbackRepository = PlaybackRepository { channelEvents }

    /** The licence server's free-geoblocking codes and the sign-in option each one offers; none is known. */
    val freeGeoblockingOptions: Map<String, String> = emptyMap()

    fun playChannel(channel: Channel, fromZapping: Boolean, location: app.actions.Location) {
        logger.log(TAG, "playChannel from $location")
        playChannel(channel, fromZapping)
    }

    fun playEvent(event: Event, fromZapping: Boolean, location: app.actions.Location) = play(event, fromZapping, location)

    /** Posts an event as the controls do, such as a dialog to show over the player. */
    val eventBus = EventBus()

    inner class EventBus {
        fun post(event: PlaybackEvent) = events.onNext(event)
    }

    init {
        compositeDisposable.add(actions.subscribe(app.playback.PlaybackActionHandler(this), logger::logError))
    }

    /** The channel list could not be loaded: a failure that may be retried (by loading it again). */
    private fun onChannelsFailed(error: Throwable) {
        logger.logError(error)
        status.onNext(Status.Failure(true, stringProvider.getString(com.milevo.tivify.app.tv.R.string.player_error_retry)))
    }

    /** Loads the user's channel list again, into the list the player zaps through. */
    fun reloadChannels(): io.reactivex.rxjava3.core.Completable {
        val source = channelListSource ?: return io.reactivex.rxjava3.core.Completable.complete()
        return source(true)
            .map { items -> items.filter { !it.isRemoved && !it.isLocked }.sortedBy { it.order }.map { it.channel } }
            .doOnSuccess { channelNavigator.update(it) }
            .ignoreElement()
    }
}
