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
                        is PlaybackEvent.Status.Progress -> playbackState.postValue(event.state)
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
     * (none while a channel plays live); the dial clears once the typed number was zapped to.
     */
    private fun followNextEpisodeAndDial() {
        val update = {
            val next = (playbackManager.playbackControl as? VodPlaybackControl)?.currentNextEvent
            if (nextEpisode.value != next) nextEpisode.value = next
            val dialed = playbackManager.channelSwitcher.dialedNumber
            if (dialed == null && dialedNumber.value != null) dialedNumber.value = null
        }
        update()
        addDisposable(
            playbackManager.events
                .observeOn(scheduler.mainThread())
                .subscribe({ update() }, { logger.logError(it) })
        )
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
    }
}
