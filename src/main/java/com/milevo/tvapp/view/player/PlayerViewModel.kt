package com.milevo.tvapp.view.player

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.home.StreamUrlResolver
import app.log.Logger
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import com.milevo.player.AdPlaybackTracker
import com.milevo.tvapp.playback.PlaybackManager
import com.milevo.tvapp.playback.PlaybackManagerAction
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import providers.ConfigProvider
import providers.UserProvider
import scheduling.Scheduler
import trackers.AnalyticsSet
import wd.RemoteConfigUseCase

/**
 * Player screen: the playback manager's state, errors and events for the fragment, the
 * anti-piracy fingerprint, and the ad session of the player.
 */
class PlayerViewModel(
    private val remoteConfigUseCase: RemoteConfigUseCase,
    private val streamUrlResolver: StreamUrlResolver,
    private val analyticsSet: AnalyticsSet,
    private val scheduler: Scheduler,
    private val userProvider: UserProvider,
    private val playbackManager: PlaybackManager,
    val remoteConfig: ConfigProvider,
    val logger: Logger
) : DisposableViewModel(logger), AdPlaybackTracker.AdSession {

    /** The anti-piracy code shown over the picture. */
    data class Fingerprint(val code: String)

    sealed class FingerprintState {
        data class Show(val fingerprint: Fingerprint) : FingerprintState()
        object Hide : FingerprintState()
    }

    private val mutablePlayerState = MutableLiveData<Event2<PlaybackManager.Status>>()
    val playerState: LiveData<Event2<PlaybackManager.Status>> = mutablePlayerState

    private val mutablePlayerError = MutableLiveData<Event2<String>>()
    val playerError: LiveData<Event2<String>> = mutablePlayerError

    private val mutablePlayerEvents = MutableLiveData<PlaybackManagerAction>()
    val playerEvents: LiveData<PlaybackManagerAction> = mutablePlayerEvents

    private val mutableFingerprintState = MutableLiveData<Event2<FingerprintState>>()
    val fingerprintState: LiveData<Event2<FingerprintState>> = mutableFingerprintState

    init {
        addDisposable(
            playbackManager.status.observeOn(scheduler.mainThread()).subscribeBy(
                onNext = { status ->
                    mutablePlayerState.value = Event2(status)
                    if (status is PlaybackManager.Status.Failure) {
                        mutablePlayerError.value = Event2(status.message)
                    }
                },
                onError = logger::logError
            )
        )
        addDisposable(
            playbackManager.actions.observeOn(scheduler.mainThread()).subscribeBy(
                onNext = { mutablePlayerEvents.value = it },
                onError = logger::logError
            )
        )
    }

    /**
     * The user's anti-piracy code, as the backend keeps it in the user's data, shows over the
     * picture while content plays; when nothing plays (idle, PIN asked, failure) it is hidden. A
     * user without a code shows none.
     */
    init {
        addDisposable(
            playbackManager.status
                .observeOn(scheduler.io())
                .map { status -> if (status is PlaybackManager.Status.Playing) fingerprintCode() else "" }
                .observeOn(scheduler.mainThread())
                .subscribeBy(
                    onNext = { code ->
                        mutableFingerprintState.value = Event2(
                            if (code.isEmpty()) FingerprintState.Hide else FingerprintState.Show(Fingerprint(code))
                        )
                    },
                    onError = logger::logError
                )
        )
    }

    /** The code kept for the user under [FINGERPRINT_KEY]; "" for none. It reads the database. */
    private fun fingerprintCode(): String =
        streamUrlResolver.userRepository.getUserData(userProvider.currentUser().id, FINGERPRINT_KEY).toString()

    // The manager's error outputs (a licence refusal's text) and the retry of a
    // failure that may be retried (ErrorHandlerLambda).
    init {
        addDisposable(
            playbackManager.outputs.observeOn(scheduler.mainThread()).subscribeBy(
                onNext = { output ->
                    if (output is PlaybackManagerAction.Output.ShowError) mutablePlayerError.value = Event2(output.error.message)
                },
                onError = logger::logError
            )
        )
    }

    val schedulers: Scheduler
        get() = scheduler

    /** Loads the user's channel list again. */
    val reloadUseCase = ReloadUseCase()

    /** Plays the channel chosen last, or the first of the list, again. */
    val startUseCase = StartUseCase()

    inner class ReloadUseCase {
        fun execute(): Completable = playbackManager.reloadChannels()
    }

    inner class StartUseCase {
        fun execute(context: Context): Completable = Completable.fromAction {
            logger.log(TAG, "start again on ${context.packageName}")
            val channel = playbackManager.playingChannel() ?: playbackManager.channelNavigator.channelAt(0)
            playbackManager.restartPlayback(channel, true)
        }.subscribeOn(scheduler.mainThread())
    }

    /** The retry failed too: the failure shows without another retry. */
    fun onRetryFailed() {
        playbackManager.status.onNext(PlaybackManager.Status.Failure(false, ""))
    }

    /** Nothing is held for the ad session beyond the player itself, which the manager releases. */
    override fun release() {
        logger.log(TAG, "ad session released")
    }

    private companion object {
        const val TAG = "PlayerViewModel"
        const val FINGERPRINT_KEY = "fingerprint"
    }
}
