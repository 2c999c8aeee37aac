package app.piloto

import androidx.lifecycle.MutableLiveData
import app.home.RecordingSource
import app.home.UserStore
import app.log.Logger
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import app.playback2.VodPlaybackControl
import com.milevo.tvapp.playback.PlaybackEvent
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.playback.PlaybackState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import scheduling.Scheduler
import java.util.concurrent.TimeUnit

/**
 * State of the overlay shown above the player: the channel, the event and its recording, the
 * dialed number, and the timer that closes the overlay.
 */
class PilotoViewModel(
    val playbackManager: PlaybackManager,
    private val scheduler: Scheduler,
    private val userStore: UserStore,
    private val recordingSource: RecordingSource,
    private val logger: Logger
) : DisposableViewModel(logger) {

    /** Told when the overlay should close. */
    interface Listener {
        fun popBackStack()
    }

    var listener: Listener? = null

    val nextEpisode = MutableLiveData<Event?>()
    val playbackState = MutableLiveData<PlaybackState>()
    val channelName = MutableLiveData<String?>()
    val currentEvent = MutableLiveData<Event?>()
    val dialedNumber = MutableLiveData<Int?>()
    val isRecording = MutableLiveData<Boolean>()
    val openActions = MutableLiveData<Boolean>()
    /** Play, pause and seek speed of the player, as the play state icon shows it. */
    val playStateUpdate = MutableLiveData<PlaybackEvent.Update>()
    /** Whether the stream is buffering: the poster stands behind the overlay meanwhile. */
    val isBuffering = MutableLiveData(false)

    /** What the overlay's info and timeline draw of the control's progress (see [overlayStateOf]). */
    val overlayState = MutableLiveData<PlaybackState>()

    /** Closes the overlay when it fires; null when no close is pending. */
    var closeTimer: Disposable? = null

    fun currentChannel(): Channel? = playbackManager.playingChannel()

    /** Follows the events of the playback manager until the view model is cleared. */
    fun observeUpdates() {
        addDisposable(
            playbackManager.events
                .observeOn(scheduler.mainThread())
                .subscribe({ event ->
                    when (event) {
                        is PlaybackEvent.Status.EventUpdated -> {
                            currentEvent.postValue(event.event)
                            updateEvent(event.event)
                        }
                        // an event (the next episode) starts playing: the overlay names it
                        is PlaybackEvent.Session.Started -> {
                            currentEvent.postValue(event.event)
                            updateEvent(event.event)
                        }
                        is PlaybackEvent.Status.Progress -> showProgress(event.state)
                        is PlaybackEvent.Status.PlaybackTimeChanged -> {
                            showProgress(event.state)
                            channelName.postValue(playbackManager.currentChannelName())
                        }
                        is PlaybackEvent.Status.PlayState -> playStateUpdate.postValue(PlaybackEvent.Update.StateChanged(event.state))
                        is PlaybackEvent.Control.State -> playStateUpdate.postValue(PlaybackEvent.Update.StateChanged(event.state))
                        is PlaybackEvent.Status.Buffering -> isBuffering.postValue(event.isBuffering)
                        else -> channelName.postValue(playbackManager.currentChannelName())
                    }
                }, { logger.logError(it) })
        )
        followNextEpisodeAndDial()
    }

    /**
     * The next episode the event control found is offered on the overlay's next-episode button
     * once the control asks for it, near the end (the overlay's timeline offers it before); none
     * while a channel plays live. The dial clears once the typed number was zapped to.
     */
    private fun followNextEpisodeAndDial() {
        val update = { event: PlaybackEvent? ->
            val next = (playbackManager.playbackControl as? VodPlaybackControl)?.currentNextEvent
            if (next == null || event is PlaybackEvent.VodNextEpisodeToPlay.Request) {
                if (nextEpisode.value != next) nextEpisode.value = next
            }
            val dialed = playbackManager.channelSwitcher.dialedNumber
            if (dialed == null && dialedNumber.value != null) dialedNumber.value = null
        }
        update(null)
        addDisposable(
            playbackManager.events
                .observeOn(scheduler.mainThread())
                .subscribe({ update(it) }, { logger.logError(it) })
        )
    }

    /** The control's progress; the overlay is told only what changed. */
    private fun showProgress(state: PlaybackState) {
        playbackState.postValue(state)
        val overlay = overlayStateOf(state) ?: return
        if (overlay != overlayState.value) overlayState.value = overlay
    }

    /**
     * Asks whether the event has a recording; an event without one, or a failed lookup, shows no
     * recording.
     */
    fun updateEvent(event: Event) {
        val eventId = event.id
        if (eventId == null) {
            isRecording.postValue(false)
            return
        }
        addDisposable(
            recordingSource.getRecording(eventId)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .subscribe({ isRecording.postValue(true) }, { isRecording.postValue(false) })
        )
    }

    /** Restarts the close timer, so the overlay stays CLOSE_DELAY_SECONDS from now. */
    fun postponeClosePiloto() {
        closeTimer?.takeIf { !it.isDisposed }?.dispose()
        closeTimer = Completable.timer(CLOSE_DELAY_SECONDS, TimeUnit.SECONDS, scheduler.computation())
            .observeOn(scheduler.mainThread())
            .subscribe { listener?.popBackStack() }
    }

    override fun onCleared() {
        closeTimer?.dispose()
        closeTimer = null
        super.onCleared()
    }

    companion object {
        const val CLOSE_DELAY_SECONDS = 5L

        /**
         * The overlay's state for a control's progress: a live programme's short info, a
         * timeshifted one's timeline (the point played and the live edge), a VOD's duration; a
         * channel without programme times hides the info. Other states leave the overlay as it is.
         */
        fun overlayStateOf(state: PlaybackState): PlaybackState? = when (state) {
            is PlaybackState.Live -> PlaybackState.Info(state.position, state.duration, state.startTime, state.now, state.endTime)
            is PlaybackState.Timeshift ->
                PlaybackState.Timeline(state.position, state.duration, state.now, state.startTime, state.liveEdge, state.endTime)
            is PlaybackState.Progress -> PlaybackState.Duration(state.position, state.duration)
            PlaybackState.Empty -> PlaybackState.Hidden
            else -> null
        }
    }
}
