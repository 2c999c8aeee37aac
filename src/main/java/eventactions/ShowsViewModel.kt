package eventactions

import access.MediaAccessUseCase
import analytics.AnalyticsManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.channels.ChannelListSource
import app.addons.AddonRow
import app.epg.AnonymousGuardLoader
import app.epg.ChannelEventLoader
import app.epg.EpgMediaSource
import app.epg.EpgSourceHolder
import app.epg.EventDetailsLoader
import app.epg.MediaRepoAdapter
import app.home.AddonDetailSource
import app.home.AppsDaoHolder
import app.home.MediaFacade
import app.home.MediaHolder
import app.home.MediaRepositoryHolder
import app.home.RecordingSource
import app.home.StreamUrlResolver
import app.log.Logger
import app.rx.applySchedulers
import app.viewmodel.DisposableViewModel
import app.viewmodel.OneShotEvent
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.entity.user.UserPlaybackEntity
import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.DetailedEvent
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.android.data.model.User
import com.milevo.android.data.model.WelcomeSlider
import com.milevo.tvapp.playback.ParentalControlHandler
import com.milevo.tvapp.playback.PlaybackManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.subscribeBy
import scheduling.Scheduler

/**
 * The actions on a show (event), a channel or an addon: details, watch, play the channel, record,
 * watch later, and the parental gates in front of playback and addons. Results reach the screen
 * as one-shot effects ([actionEffect]), navigations ([navigation]) and playback requests
 * ([playbackAction]).
 */
class ShowsViewModel(
    val repository: MediaAccessUseCase,
    val channelRepository: ChannelListSource,
    val userRepository: RecordingSource,
    val streamUrlResolver: StreamUrlResolver,
    val mediaHolder: MediaHolder,
    val mediaRepositoryHolder: MediaRepositoryHolder,
    val mediaFacade: MediaFacade,
    val appsDaoHolder: AppsDaoHolder,
    val addonDetailSource: AddonDetailSource,
    val watchLaterSource: EpgSourceHolder,
    val mediaRepoAdapter: MediaRepoAdapter,
    val epgMediaSource: EpgMediaSource,
    val analytics: AnalyticsManager,
    val scheduler: Scheduler,
    val logger: Logger,
    val eventDetailsLoader: EventDetailsLoader,
    val channelEventLoader: ChannelEventLoader,
    val playbackManager: PlaybackManager,
    val parentalControlHandler: ParentalControlHandler
) : DisposableViewModel(logger) {

    /** What the user asked for on a show, a slider or a row. */
    sealed class Action {
        data class ShowDetails(val event: Event) : Action()
        data class Watch(val event: Event, val restart: Boolean = false) : Action()
        data class PlayChannel(val event: Event) : Action()
        data class Record(val event: Event) : Action()
        data class AddToWatchLater(val event: Event) : Action()
        data class OpenAddon(val addonId: String) : Action()
        data class OpenWelcomeSlider(val welcomeSlider: WelcomeSlider) : Action()
    }

    /** Screens this view model asks the host to open. */
    sealed class Navigation {
        data class OpenCorner(val title: String, val slug: String) : Navigation()
        data class OpenWelcomeSlider(val welcomeSlider: WelcomeSlider) : Navigation()
        data class OpenAddon(val addon: AddonDetail) : Navigation()
    }

    /** What the screen carries out after an action. */
    sealed class ActionEffect {
        object Watch : ActionEffect()
        data class ShowDetails(val event: Event) : ActionEffect()
        data class PlayChannel(val event: Event, val channel: Channel) : ActionEffect()
        data class Record(val event: Event, val channel: Channel, val recording: RecordingEntity) : ActionEffect()
        data class ScheduleRecording(val event: Event, val channel: Channel, val recording: RecordingEntity) : ActionEffect()
        data class UpdateRecording(val event: Event, val channel: Channel, val recording: RecordingEntity) : ActionEffect()
        data class CancelRecording(val event: Event, val channel: Channel, val recording: RecordingEntity) : ActionEffect()
        data class ShowEpisodes(val event: Event) : ActionEffect()
        object OpenMyList : ActionEffect()
        data class ShowChannelCatalog(val channelId: String) : ActionEffect()
        data class GoToChannel(val channelId: String) : ActionEffect()
        data class AddFavorite(val event: Event) : ActionEffect()
        data class RemoveFavorite(val event: Event) : ActionEffect()
        object Dismiss : ActionEffect()
        /** The parental control refused: who provides the content, and its logo. */
        data class ParentalBlocked(val providerName: String?, val logoUrl: String?) : ActionEffect()
        data class ChannelSelected(val channelId: String) : ActionEffect()
        data class Claim(val claimBtnText: String) : ActionEffect()
        /** The show went on the user's watch-later list. */
        data class AddedToWatchLater(val event: Event) : ActionEffect()
        /** The show left the user's watch-later list. */
        data class RemovedFromWatchLater(val event: Event) : ActionEffect()
        data class AddonSelected(val item: AddonRow.Item?) : ActionEffect()
        /** The event's recording was set ([recording]) or cancelled (null). */
        data class RecordingChanged(val event: Event, val recording: RecordingEntity?) : ActionEffect()
    }

    /** Play [channel] from the position the user stopped at ([playback]), or from the start. */
    data class PlaybackAction(val channel: Channel, val restart: Boolean, val playback: UserPlaybackEntity)

    /** The parental check of the addons this view model opens. */
    val addonRepository: ParentalControlHandler
        get() = parentalControlHandler

    val actionEffect = MutableLiveData<OneShotEvent<ActionEffect>>()

    private val mutableNavigation = MutableLiveData<OneShotEvent<Navigation>>()
    val navigation: LiveData<OneShotEvent<Navigation>> = mutableNavigation

    private val mutablePlaybackAction = MutableLiveData<OneShotEvent<PlaybackAction>>()
    val playbackAction: LiveData<OneShotEvent<PlaybackAction>> = mutablePlaybackAction

    /** Sets the value, so it must run on the main thread. */
    fun dispatchActionEffect(effect: ActionEffect) {
        actionEffect.value = OneShotEvent(effect)
    }

    fun navigate(navigation: Navigation) {
        mutableNavigation.value = OneShotEvent(navigation)
    }

    fun onAction(action: Action) {
        when (action) {
            is Action.ShowDetails -> showDetails(action.event)
            is Action.Watch -> watch(action.event, action.restart)
            is Action.PlayChannel -> playChannel(action.event)
            is Action.Record -> record(action.event)
            is Action.AddToWatchLater -> addToWatchLater(action.event)
            is Action.OpenAddon -> openAddon(action.addonId) { navigate(Navigation.OpenAddon(it)) }
            is Action.OpenWelcomeSlider -> navigate(Navigation.OpenWelcomeSlider(action.welcomeSlider))
        }
    }

    /**
     * Loads the full event (anonymous users without the similars) and opens its details. An event
     * without id opens as it is.
     */
    fun showDetails(event: Event) {
        val eventId = event.id
        if (eventId == null) {
            dispatchActionEffect(ActionEffect.ShowDetails(event))
            return
        }
        val details = eventDetailsLoader.loadEventDetails(eventId)
            .map(SimilarEventsMapper.instance)
            .map { (it as DetailedEvent).event }
            .applySchedulers(scheduler)
        addDisposable(
            details.subscribeBy(ErrorHandler(this), EventCallback { dispatchActionEffect(ActionEffect.ShowDetails(it)) })
        )
    }

    /**
     * Plays the event once the parental control allows it (a live one on its channel, any other
     * from its saved position, or from its start when [restart] is set); a refused check gives
     * ParentalBlocked with the channel's title and logo.
     */
    fun watch(event: Event, restart: Boolean = false) {
        val source = MinimalSourceInfo(event.sourceId, event.channelId, event.kind)
        val allowed: Single<Any> = channelRepository.get(event.channelId).flatMap { channel ->
            parentalControlHandler.checkAccess(source).map(ChannelParentalMapper(channel))
        }
        val playback = allowed.flatMap { result ->
            val (channel, isAllowed) = result as Pair<*, *>
            channel as Channel
            if (isAllowed != true) {
                Single.just<Any>(ActionEffect.ParentalBlocked(channel.title, channel.logoUrl))
            } else {
                streamUrlResolver.resolve(eventId = event.id, channelId = event.channelId, streamUrl = event.streamUrl)
                    .andThen(userPlayback(event, channel, restart))
            }
        }.applySchedulers(scheduler)
        addDisposable(playback.subscribeBy(ErrorHandlerB(this)) {
            when (it) {
                is ActionEffect -> dispatchActionEffect(it)
                is PlaybackAction -> {
                    // A live event plays its channel; any other its own stream, from the saved position.
                    if (event.isLive) playbackManager.playChannel(it.channel)
                    else playbackManager.playEvent(event.copy(startOffset = if (it.restart) 0 else it.playback.position), it.channel)
                    mutablePlaybackAction.value = OneShotEvent(it)
                }
            }
        })
    }

    private fun userPlayback(event: Event, channel: Channel, restart: Boolean): Single<Any> {
        val eventId = event.id ?: return Single.just(PlaybackAction(channel, true, UserPlaybackEntity(event.sourceId, 0)))
        return mediaRepositoryHolder.mediaRepository.getUserPlayback(eventId)
            .onErrorReturnItem(UserPlaybackEntity(eventId, 0))
            .map(PlaybackMapper(channel, restart))
    }

    /** Loads the event's channel and plays it live. A failure is only logged. */
    fun playChannel(event: Event) {
        val source = channelRepository.get(event.channelId)
            .map(ChannelToActionMapper(event))
            .applySchedulers(scheduler)
        addDisposable(source.subscribeBy(LogExceptionRefD(logger), DispatchActionEffectRef(this)))
    }

    /** Opens the recording of the event with its channel and recording state. */
    fun record(event: Event) {
        val eventId = event.id ?: return
        val source = Singles.zip(channelRepository.get(event.channelId), userRepository.get(eventId))
            .map(ChannelRecordingPairer(event))
            .applySchedulers(scheduler)
        addDisposable(source.subscribeBy(ErrorHandlerC(this)) {
            val (recordedEvent, recording, channel) = it as Triple<*, *, *>
            dispatchActionEffect(ActionEffect.Record(recordedEvent as Event, channel as Channel, recording as RecordingEntity))
        })
    }

    /** Anonymous users can't keep a watch-later list: the error is shown to them. */
    fun addToWatchLater(event: Event) {
        val eventId = event.id ?: return
        val guard = AnonymousGuardLoader(watchLaterSource, eventId)
        val source = watchLaterSource.userRepository.getUser()
            .flatMapCompletable { user: User -> guard.apply(user) as Completable }
            .applySchedulers(scheduler)
        addDisposable(source.subscribeBy(ErrorHandlerD(this)) {
            dispatchActionEffect(ActionEffect.AddedToWatchLater(event))
        })
    }

    /** Takes the show off the user's watch-later list. */
    fun removeFromWatchLater(event: Event) {
        val source = mediaHolder.mediaRepository.removeFromWatchLater(event.eventId()).applySchedulers(scheduler)
        addDisposable(source.subscribeBy(ErrorHandlerD(this)) {
            dispatchActionEffect(ActionEffect.RemovedFromWatchLater(event))
        })
    }

    /** Sets a recording of the event; a plan without recordings makes the backend refuse it. */
    fun setRecording(event: Event) {
        val source = mediaHolder.mediaRepository.record(event.eventId()).applySchedulers(scheduler)
        addDisposable(source.subscribeBy(ErrorHandlerC(this)) {
            dispatchActionEffect(ActionEffect.RecordingChanged(event, it))
        })
    }

    /** Cancels the event's recording, or deletes it once recorded. */
    fun cancelRecording(event: Event, recording: RecordingEntity) {
        val source = mediaHolder.mediaRepository.cancelRecording(recording.id).applySchedulers(scheduler)
        addDisposable(source.subscribeBy(ErrorHandlerC(this)) {
            dispatchActionEffect(ActionEffect.RecordingChanged(event, null))
        })
    }

    /**
     * Loads the addon and runs the parental check on it: an allowed addon goes to [onAllowed], a
     * refused one gives ParentalBlocked; one the user does not hold goes to [onAllowed] unchecked.
     */
    fun openAddon(addonId: String, onAllowed: (AddonDetail) -> Unit) {
        val source = addonDetailSource.getAddonDetail(addonId).flatMap { addon ->
            // One the user does not hold only offers its subscription: nothing of it opens yet.
            @Suppress("UNCHECKED_CAST")
            if (!addon.subscribed) Single.just<Any>(Pair(addon, true))
            else (AddonDetailMapper(this).apply(addon) as Single<Any>)
        }.applySchedulers(scheduler)
        addDisposable(source.subscribeBy(ShowErrorRefA(this)) {
            @Suppress("UNCHECKED_CAST")
            AddonAllowedHandler(onAllowed, this).invoke(it as Pair<AddonDetail, Boolean>)
        })
    }

    // A channel's own actions (eventactions.ChannelSelectionHandler)
    /**
     * The actions of the channel known as [channelKey]: [event]'s details when one is given; a
     * channel without an event has no options to list, so nothing opens. [onDone] runs either way.
     */
    fun showChannelActions(channelKey: String, event: Event?, onDone: () -> Unit) {
        logger.log("ShowsViewModel", "showChannelActions($channelKey)")
        event?.let(::showDetails)
        onDone()
    }
}
