/*
 * Controls live channel playback with optional timeshift on an ExoPlayer and reports everything
 * through the events subject. Commands such as pause or rewind on the live stream go through
 * performAction, which switches into timeshift by replacing the seek control with an
 * EventSeekController; before onReady that switch is held in pendingAction. A one-second ticker,
 * started in onReady and restarted by exitTimeshift, runs PublishStateAction on subscribe and
 * PositionTickAction on each tick. Both rebuild state from currentEvent, and updateEvent replaces
 * that event when the notified flag allows it.
 */
package app.playback2

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import app.log.Logger
import scheduling.Scheduler
import app.playback.PlaybackState as PlayerState
import app.trickmodes.DeviceUtils
import providers.UserProvider
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelService
import com.milevo.android.data.model.Event
import com.milevo.player.NPAWHelper
import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.playback.PlaybackState
import playback.seek.SeekControl
import playback.seek.EventSeekController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

class LivePlaybackControl(
    player: ExoPlayer,
    val channel: Channel,
    val npawHelper: NPAWHelper,
    val events: io.reactivex.rxjava3.subjects.PublishSubject<PlaybackEvent>,
    val scheduler: Scheduler,
    val userProvider: UserProvider,
    private val logger: Logger,
) : BasePlaybackControl(player, logger) {
    /**
     * Seek handler: a DeviceUtils while live, an EventSeekController bound to the current event in
     * timeshift, and reset to DeviceUtils by exitTimeshift.
     */
    private var trickmodes: SeekControl = DeviceUtils()

    private var timeshifted: Boolean = false

    private var started: Boolean = false
    private var pendingAction: (() -> Unit)? = null
    /**
     * Event the published state is built from; updateEvent replaces it.
     */
    var currentEvent: Event? = null

    init {
        logger.log(TAG, "LivePlaybackControl initialized for Channel [name=${channel.name}, id=${channel.id}]", Logger.LogLevel.DEBUG)

        events.onNext(PlaybackEvent.Status.Buffering(false))
        events.onNext(PlaybackEvent.Status.Progress(PlaybackState.Empty))
        events.onNext(PlaybackEvent.Status.Mode(PlaybackManager.Mode.Normal))
        events.onNext(PlaybackEvent.Signal.ChannelSet(channel))
        npawHelper.start(channel, player, false)
    }

    override fun onReady() {
        started = true

        events.onNext(PlaybackEvent.Status.PlayState(if (player.isPlaying()) PlayerState.EndedState else PlayerState.PausedState))

        // Runs, once, a timeshift switch that performAction stored before the player was ready.
        pendingAction?.invoke()
        pendingAction = null

        // Starts the one-second ticker; onEnded, onPlayerError2, release and exitTimeshift dispose
        // this subscription.
        tickSubscription = ticker.subscribeBy(onError = logger::logException)
    }

    override fun onEnded() {
        tickSubscription?.let { if (!it.isDisposed) it.dispose() }
    }

    override fun onPlayerError2(e: PlaybackException) {
        tickSubscription?.let { if (!it.isDisposed) it.dispose() }

        events.onNext(PlaybackEvent.Signal.Error(e))
    }


    override fun resume() {
        runOnMainThread {
            if (!trickmodes.isIdle) trickmodes.commitSeek()
            player.setPlayWhenReady(true)
        }
    }

    override fun pause() {
        player.setPlayWhenReady(false)
    }

    override fun togglePlayPause() {
        // In timeshift the key toggles play/pause or commits a pending seek first; on live it can
        // only enter timeshift paused, and only when allowed.
        if (timeshifted) {
            if (trickmodes.isIdle) {
                player.setPlayWhenReady(!player.getPlayWhenReady())

                events.onNext(if (!player.getPlayWhenReady()) PlaybackEvent.Status.PlayState(PlayerState.PausedState) else PlaybackEvent.Status.PlayState(PlayerState.EndedState))
            } else {
                trickmodes.commitSeek()
            }
        } else {
            if (canTimeshift()) performAction(PlaybackManager.Action.Pause)
        }
    }

    override fun rewind() {
        runOnMainThread {
            // A live rewind first enters timeshift through performAction, whose Rewind case then
            // seeks backward.
            if (timeshifted) {
                trickmodes.seekBackward()
            } else {
                if (canTimeshift()) performAction(PlaybackManager.Action.Rewind)
            }
        }
    }

    override fun fastForward() {
        runOnMainThread { trickmodes.seekForward() }
    }

    override fun stop() {
        player.stop()
    }

    override fun release() {
        // Commits any pending seek, publishes empty progress and drops the ticker and the stored
        // switch before calling the base release.
        trickmodes.commitSeek()

        events.onNext(PlaybackEvent.Status.Progress(PlaybackState.Empty))

        tickSubscription?.let { if (!it.isDisposed) it.dispose() }
        pendingAction = null

        super.release()
    }

    override fun getState(): PlaybackState {
        return buildState()
    }

    override fun seekToStart() {
        player.seekTo(0)
    }

    override fun setBuffering(buffering: Boolean) {
        events.onNext(PlaybackEvent.Status.Buffering(buffering))
    }

    /**
     * Leaves timeshift: jumps to the default position, plays, resets the seek handler and restarts
     * the ticker, whose subscribe step publishes the live state at once.
     */
    fun exitTimeshift() {
        if (!timeshifted) return

        tickSubscription?.let { if (!it.isDisposed) it.dispose() }

        timeshifted = false

        player.seekToDefaultPosition()
        player.setPlayWhenReady(true)

        trickmodes = DeviceUtils()

        tickSubscription = ticker.subscribeBy(onError = logger::logException)
    }

    /**
     * Cold interval: each subscribe counts again from 0 and first publishes state through
     * PublishStateAction; an error publishes empty progress.
     */
    private val ticker = Observable.interval(1, TimeUnit.SECONDS)
        .doOnSubscribe({ runOnMainThread(PublishStateAction(this)) })
        .doOnNext { runOnMainThread(PositionTickAction(this, it)) }
        .doOnError({ events.onNext(PlaybackEvent.Status.Progress(PlaybackState.Empty)) })
        .doOnDispose { logger.log(TAG, "ticker disposed") }
        .doOnComplete { logger.log(TAG, "ticker completed") }

    private var tickSubscription: Disposable? = null

    /*Internal State*/
    var pastThreshold: Boolean = false

    /**
     * Set by PositionTickAction when the end of the event is signalled and cleared by updateEvent,
     * so each end is reported once and lets the next event in.
     */
    val notified = AtomicBoolean(false)

    fun buildState(): PlaybackState {
        return when {
            timeshifted -> buildTimeshiftState()
            else -> buildLiveState()
        }
    }

    private fun buildLiveState(): PlaybackState {
        val event = currentEvent

        return when {
            event == null -> PlaybackState.Empty
            event.kind == Event.Kind.FakeEvent -> PlaybackState.Empty
            event.startDate == null -> PlaybackState.Empty
            event.endDate == null -> PlaybackState.Empty
            else -> {
                val duration = event.endDate.time - event.startDate.time

                // Live position is wall-clock time since the event start; an event of 3,600,000 ms
                // viewed 900,000 ms after its start gives duration 3,600,000 and position 900,000.
                val position = System.currentTimeMillis() - event.startDate.time

                PlaybackState.Live(duration, position, event.startDate, event.endDate, Date())
            }
        }
    }

    private fun buildTimeshiftState(): PlaybackState {
        val event = currentEvent

        return when {
            event == null -> PlaybackState.Empty
            event.kind == Event.Kind.FakeEvent -> PlaybackState.Empty
            event.startDate == null -> PlaybackState.Empty
            event.endDate == null -> PlaybackState.Empty
            else -> {
                val now = System.currentTimeMillis() - event.startDate.time

                // Distance behind the player's live edge, player duration minus current position;
                // outside timeshift it is 0.
                val playerOffset = if (timeshifted) player.duration - player.currentPosition else ZERO_VALUE.toLong()

                val duration = event.endDate.time - event.startDate.time

                // With now 900,000 ms into the event, 300,000 ms behind the edge and a seekOffset
                // of -60,000, position is 540,000.
                val position = (now - playerOffset) + trickmodes.seekOffset

                // The same position as an absolute time, start plus position, never earlier than
                // the event start.
                val liveEdge = Date(max(event.startDate.time, now + event.startDate.time - playerOffset + trickmodes.seekOffset))

                PlaybackState.Timeshift(duration, position, now, event.startDate, event.endDate, liveEdge)
            }
        }
    }

    fun performAction(action: PlaybackManager.Action) {
        val event = currentEvent ?: return

        if (!canTimeshift()) return

        if (event.kind == Event.Kind.FakeEvent) return

        // The switch into timeshift: bind a new EventSeekController to this event, run the
        // requested action, then start npawHelper again with true and pass it the event.
        val pending: () -> Unit = {
            timeshifted = true

            trickmodes = EventSeekController(player, scheduler, event, events)

            @Suppress("USELESS_CAST")
            when (action) {
                is PlaybackManager.Action.Pause -> {
                    player.setPlayWhenReady(false)
                    events.onNext(PlaybackEvent.Status.PlayState(PlayerState.PausedState))
                }
                is PlaybackManager.Action.ReturnToLive -> returnToLive()
                is PlaybackManager.Action.Rewind -> trickmodes.seekBackward()
            }.let { }

            npawHelper.start(channel, player, true)

            currentEvent?.let(npawHelper::setEvent)

            npawHelper.videoAdapter?.fireInit(mutableMapOf())
        }

        // Before onReady the switch is stored, replacing any earlier one, so only the last request
        // runs.
        if (started) pending() else pendingAction = pending
    }

    fun canTimeshift(): Boolean {
        return when {
            // Allowed when the channel offers TimeShift, the current event is not fake (a null
            // event passes), and the user is premium or has an active plan.
            channel.services.contains(ChannelService.TimeShift) &&
                currentEvent?.kind != Event.Kind.FakeEvent &&
                (userProvider.currentUser().isPremium || (!userProvider.currentUser().isPremium && userProvider.currentUser().plan.isActive)) -> true
            else -> false
        }
    }

    fun returnToLive() {
        val event = currentEvent ?: return

        if (event.kind == Event.Kind.FakeEvent) return

        if (!canTimeshift()) return

        // The cast holds because performAction sets timeshifted and the EventSeekController
        // together. Outside timeshift, the ReturnToLive action calls back here after timeshifted
        // is set, so that path seeks to the computed position.
        if (timeshifted) {
            val seek = trickmodes as EventSeekController

            val pos = seek.computeSeekOffset()

            player.seekTo(pos)

            player.setPlayWhenReady(true)

            npawHelper.start(channel, player, true)

            npawHelper.setEvent(event)
        } else {
            performAction(PlaybackManager.Action.ReturnToLive)
        }
    }

    fun updateEvent(event: Event) {
        // A new event is taken only when none is set, the current one is fake, or a tick flagged
        // the end of the current one; compareAndSet clears that flag as it is used.
        if (currentEvent == null ||
            currentEvent?.kind == Event.Kind.FakeEvent ||
            notified.compareAndSet(true, false)
        ) {
            when(event.kind) {
                Event.Kind.FakeEvent -> {
                    logger.log(TAG, "updateFakeEvent($event)")

                    npawHelper.updateFakeEvent(channel)

                    currentEvent = event

                    events.onNext(PlaybackEvent.Status.EventUpdated(event))
                    events.onNext(PlaybackEvent.Status.Progress(buildState()))
                }
                else -> {
                    if (event.sourceId == channel.id) {
                        logger.log(TAG, "updateEpgEvent($event)")

                        npawHelper.setEvent(event)

                        currentEvent = event

                        events.onNext(PlaybackEvent.Status.EventUpdated(event))
                        events.onNext(PlaybackEvent.Status.Progress(buildState()))
                    } else {
                        logger.log(TAG, "Event sourceId [${event.sourceId}] and Channel.id [${channel.id}] don't match'", Logger.LogLevel.WARN)

                        // The end signal was consumed above only when the current event is real; keep it for the next event.
                        if (currentEvent != null && currentEvent?.kind != Event.Kind.FakeEvent) notified.set(true)
                    }
                }
            }
        }
    }

    /** The player started playing: the overlay gets the state of the channel at once. */
    fun onPlaybackStarted() {
        events.onNext(PlaybackEvent.Status.Progress(buildState()))
    }

    companion object {
        private const val TAG = "LivePlaybackControl"
        const val ZERO_VALUE: Int = 0
    }
}
