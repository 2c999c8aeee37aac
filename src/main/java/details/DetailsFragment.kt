package details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.actions.Location
import app.detail.DetailModel.Buttons.RecordingState
import app.di.AppComponent
import app.rx.applySchedulers
import app.tv.setup.ActionsButton
import app.tv.setup.PlayButton
import app.tv.setup.RecordingButton
import base.BaseActivity
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.entity.user.RecordingStatus
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import eventactions.ActionNavigator
import eventactions.ShowsGridActions
import eventactions.ShowsViewModel
import eventactions.ShowsViewModel.ActionEffect
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.text.DateFormat

/**
 * The details of one event: its texts, and buttons to watch it, record it (or cancel the
 * recording) and open its actions.
 */
class DetailsFragment : Fragment() {

    var event: Event? = null
        private set
    var location: Location = Location.Details
        private set

    lateinit var viewModel: ShowsViewModel
    lateinit var actions: ShowsGridActions
    var playButton: PlayButton? = null
    var recordingButton: RecordingButton? = null
    var actionsButton: ActionsButton? = null
    private var recording: RecordingEntity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_details_row, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val event = event ?: run {
            // Recreated without its event: there is nothing to show.
            parentFragmentManager.popBackStack()
            return
        }
        val component = (requireActivity() as BaseActivity).component() as AppComponent
        viewModel = ViewModelProvider(this, component.viewModelFactoryProvider.get())[ShowsViewModel::class.java]
        actions = object : ShowsGridActions(this@DetailsFragment, parentFragmentManager, viewModel, Location.Details) {
            override fun navigator() = ActionNavigator { onEffect(it) }
        }
        bindTexts(view, event)
        val buttons = view.find<ViewGroup>(R.id.buttonsWrapperLL)
        playButton = PlayButton(requireContext()).also { button ->
            button.setOnClickListener { viewModel.watch(event, restart = !button.playing) }
            buttons.addView(button)
        }
        recordingButton = RecordingButton(requireContext()).also { button ->
            button.setOnClickListener { onRecordingButton(event) }
            buttons.addView(button)
        }
        actionsButton = ActionsButton(requireContext()).also { button ->
            button.setOnClickListener { actions.showActions(event, button, location) }
            buttons.addView(button)
        }
        loadRecording(event)
    }

    private fun bindTexts(view: View, event: Event) {
        view.find<TextView>(R.id.titleTV).text =
            listOfNotNull(event.rowTitle(), event.subtitle).filter { it.isNotEmpty() }.joinToString(" | ")
        view.find<TextView>(R.id.channelInfoTV).text = event.channelName ?: ""
        view.find<TextView>(R.id.dateInfoTV).text =
            event.startDate?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it) } ?: ""
        view.find<TextView>(R.id.directorsTV).text = event.directors.orEmpty().joinToString(", ")
        view.find<TextView>(R.id.actorsTV).text = event.actors.orEmpty().joinToString(", ")
        view.find<TextView>(R.id.writerTV).text = event.writers.orEmpty().joinToString(", ")
        val plot = event.synopsis ?: event.description ?: ""
        view.find<ViewPager>(R.id.plotViewPagerTV).adapter = PlotAdapter(plot)
    }

    private fun loadRecording(event: Event) {
        val source = viewModel.userRepository.get(event.eventId()).applySchedulers(viewModel.scheduler)
        viewModel.addDisposable(source.subscribeBy({ viewModel.logger.logException(it) }) { showRecording(it) })
    }

    private fun showRecording(recording: RecordingEntity?) {
        this.recording = recording?.takeIf { it.status != null }
        recordingButton?.setState(
            when (this.recording?.status) {
                RecordingStatus.Recorded -> RecordingState.Recorded
                null -> RecordingState.NotRecorded
                else -> RecordingState.Recording
            }
        )
    }

    private fun onRecordingButton(event: Event) {
        val recording = recording
        if (recording == null) viewModel.setRecording(event) else viewModel.cancelRecording(event, recording)
    }

    private fun onEffect(effect: ActionEffect) {
        when (effect) {
            is ActionEffect.RecordingChanged -> showRecording(effect.recording)
            is ActionEffect.ShowDetails -> {
                event = effect.event
                view?.let { bindTexts(it, effect.event) }
            }
            else -> viewModel.logger.log(TAG, "no screen for $effect here")
        }
    }

    private fun <T : View> View.find(id: Int): T = requireNotNull(findViewById(id))

    private class PlotAdapter(val plot: String) : PagerAdapter() {
        override fun getCount() = 1

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            TextView(container.context).apply {
                id = R.id.details_plot_page
                text = plot
                container.addView(this)
            }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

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
