package details

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Row
import androidx.lifecycle.ViewModelProvider
import app.actions.ActionOption
import app.actions.Location
import app.launcher.AppLauncher
import app.navigation.EventActionsPresenter
import androidx.core.view.children
import app.detail.DetailModel.Buttons.RecordingState
import app.di.AppComponent
import app.rx.applySchedulers
import app.tv.details.EventDetailsPresenter
import app.tv.setup.RecordingButton
import base.BaseActivity
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.entity.user.RecordingStatus
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import eventactions.ActionNavigator
import eventactions.ShowsGridActions
import eventactions.ShowsViewModel
import eventactions.ShowsViewModel.ActionEffect
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Optional
import navigation.Navigator

/**
 * The details of one event: a details row (texts, images, and buttons to watch it from where the
 * user stopped or from the start, record it or cancel the recording, and open its actions), then
 * a row of similar events; picking one shows its details here.
 */
class DetailsFragment : RowsSupportFragment(), Navigator.DetailsActions {

    /** The event of a details row. */
    class EventHolder(private val event: Event) {
        fun getEvent(): Event = event
    }

    /** The event and the channel it comes from, when known. */
    class EventInfo(val eventHolder: EventHolder, val source: Channel?)

    /** What the details row shows: the event, and the options of its action menu. */
    class Details(val eventInfo: EventInfo, val menuItems: List<ActionOption>)

    class EventDetailsRow(val details: Details) : Row()

    var event: Event? = null
        private set
    var location: Location = Location.Details
        private set

    lateinit var viewModel: ShowsViewModel
    lateinit var actions: ShowsGridActions
    private lateinit var component: AppComponent
    private val navigator = Navigator().also { it.detailsActions = this }
    private var recording: RecordingEntity? = null
    private var recordable = false
    private var position = 0
    var recordingButton: RecordingButton? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val event = event ?: run {
            // Recreated without its event: there is nothing to show.
            parentFragmentManager.popBackStack()
            return
        }
        component = (requireActivity() as BaseActivity).component() as AppComponent
        viewModel = ViewModelProvider(this, component.viewModelFactoryProvider.get())[ShowsViewModel::class.java]
        actions = object : ShowsGridActions(this@DetailsFragment, parentFragmentManager, viewModel, Location.Details) {
            override fun navigator() = ActionNavigator { onEffect(it) }
        }
        screens = EventActionsPresenter(
            this, parentFragmentManager, viewModel, component.playerStateProvider.get(), location, component.deviceInfoProvider.get(),
            component.b(), component.userStateProvider.get(), component.tvAdManagerProvider.get(), AppLauncher(requireActivity()),
            R.id.main_fragment_dock, component.commonProvider.get()
        )
        val presenter = EventDetailsPresenter(
            component.imageLoader(), component.stringProvider(), navigator, component.playbackSettingsProvider.get(),
            component.userStateProvider.get(), component.commonProvider.get()
        )
        adapter = ArrayObjectAdapter(
            ClassPresenterSelector()
                .addClassPresenter(EventDetailsRow::class.java, presenter)
                .addClassPresenter(ListRow::class.java, ListRowPresenter())
        )
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            (item as? Event)?.let(::show)
        }
        show(event)
    }

    /** Loads what the row shows of [event] (its options, recording and saved position), then its similar events. */
    private fun show(event: Event) {
        this.event = event
        val eventId = event.eventId()
        val options = viewModel.repository.getOptions(event, location)
        val recording: Single<Optional<RecordingEntity>> = viewModel.userRepository.get(eventId)
            .map { Optional.ofNullable(it.takeIf { r -> r.status != null }) }
            .onErrorReturnItem(Optional.empty())
        val position = viewModel.mediaRepositoryHolder.mediaRepository.getUserPlayback(eventId)
            .map { it.position }
            .onErrorReturnItem(0)
        val loaded = Singles.zip(options, recording, position).applySchedulers(viewModel.scheduler)
        viewModel.addDisposable(loaded.subscribeBy({ viewModel.logger.logException(it) }) { (menu, saved, seconds) ->
            this.recording = saved.orElse(null)
            this.recordable = ActionOption.Record in menu || ActionOption.CancelRecording in menu
            this.position = seconds
            val source = component.playbackSettingsProvider.get().getChannel(event.channelId)
            val mainAdapter = adapter as ArrayObjectAdapter
            mainAdapter.clear()
            mainAdapter.add(EventDetailsRow(Details(EventInfo(EventHolder(event), source), menu.toList())))
            loadSimilar(event)
        })
    }

    private fun loadSimilar(event: Event) {
        val similar = viewModel.eventDetailsLoader.loadEventDetails(event.eventId())
            .map { details -> details.similarEvents.map { it.event } }
            .applySchedulers(viewModel.scheduler)
        viewModel.addDisposable(similar.subscribeBy({ viewModel.logger.logException(it) }) { events ->
            if (events.isEmpty() || this.event != event) return@subscribeBy
            val cards = ArrayObjectAdapter(component.g()).apply { addAll(0, events) }
            (adapter as ArrayObjectAdapter).add(ListRow(HeaderItem(getString(R.string.action_similar_events)), cards))
        })
    }

    /** The similar events shown, in order; empty before they load. */
    fun similarEvents(): List<Event> {
        val row = (0 until (adapter?.size() ?: 0)).map { adapter.get(it) }.filterIsInstance<ListRow>().firstOrNull()
            ?: return emptyList()
        return (0 until row.adapter.size()).map { row.adapter.get(it) as Event }
    }

    override fun savedPosition(event: Event): Int = position

    override fun recordingState(event: Event): RecordingState? = when (recording?.status) {
        RecordingStatus.Recorded -> RecordingState.Recorded
        null -> if (recordable) RecordingState.NotRecorded else null
        else -> RecordingState.Recording
    }

    override fun watch(event: Event, restart: Boolean) {
        viewModel.watch(event, restart)
    }

    override fun onRecordingButton(event: Event, button: RecordingButton) {
        recordingButton = button
        val recording = recording
        if (recording == null) viewModel.setRecording(event) else viewModel.cancelRecording(event, recording)
    }

    override fun showActions(event: Event, button: View) {
        actions.showActions(event, button, location)
    }

    /**
     * The details' own effects (the recording's state on its button, another event's details);
     * the others go to the screens the rows hand them to (episodes, the channel's shows, toasts).
     */
    private fun onEffect(effect: ActionEffect) {
        when (effect) {
            is ActionEffect.RecordingChanged -> {
                recording = effect.recording
                // The button on screen, also when the change came from the options menu.
                val button = navigator.buttonsLayout?.children?.filterIsInstance<RecordingButton>()?.firstOrNull() ?: recordingButton
                button?.setState(recordingState(effect.event) ?: RecordingState.NotRecorded)
                screens.navigate(effect)
            }
            is ActionEffect.ShowDetails -> show(effect.event)
            else -> screens.navigate(effect)
        }
    }

    /** Carries out the screen side of the effects, as on the rows screens; the player comes to the front once one plays. */
    private lateinit var screens: EventActionsPresenter

    companion object {
        const val TAG = "DetailsFragment"

        @JvmStatic
        fun newInstance(event: Event, location: Location): DetailsFragment =
            DetailsFragment().also {
                it.event = event
                it.location = location
            }
    }
}
