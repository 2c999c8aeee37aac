/*
 * Shows an event's chapters in a TV grid. onAttach injects dependencies and onCreate reads the id
 * and kind arguments. onViewCreated then gets the view model, observes its chapters and event
 * streams, and starts loading unless results already exist. Each chapters result rewires the card
 * presenter's click listener so a click opens the matching episode. It then passes the content to
 * onContentLoaded, with the current event pulled out of the episode list. Event updates are
 * appended to the grid adapter.
 */
package app.chapters

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import base.attachTo
import base.observeLoading
import app.home.sections.ShowsGridFragment
import app.presenter.DefaultCardPresenter
import app.actions.Location
import app.viewmodel.observeEvents
import com.milevo.android.data.model.Event
import javax.inject.Inject

internal class EventChaptersFragment : ShowsGridFragment() {

    private val simpleName = EventChaptersFragment::class.java.simpleName
    private val screen = Location.Chapters
    private lateinit var eventChaptersViewModel: EventChaptersViewModel
    @Inject internal lateinit var progressBar: ProgressBarManager
    @Inject internal lateinit var defaultCardPresenter: DefaultCardPresenter
    private lateinit var id: String
    private lateinit var kind: Event.Kind

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, or this cast throws; injection has to finish before
        // onViewCreated uses progressBar and defaultCardPresenter.
        val component = (context as BaseActivity).component()
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required; a fragment built without newInstance fails here with a
        // null-pointer or IllegalStateException.
        id = arguments!!.getString(EVENT_ID_KEY)
                ?: throw IllegalStateException("missing argument of class ${String::class.java}")
        // A missing kind gives null, and the cast to the non-null Event.Kind then throws.
        kind = arguments!!.getSerializable(KIND_KEY) as Event.Kind
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar.hide()
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.trackScreen(EventChaptersFragment::class.java.name, "Visualizaci\u00f3n ficha padre")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventChaptersViewModel = ViewModelProvider(this, globalViewModelFactory).get(EventChaptersViewModel::class.java)
        eventChaptersViewModel.chapters.observeEvents(viewLifecycleOwner) { chapters ->
            requireView().post {
                defaultCardPresenter.setOnActionClickListener { action2, item ->
                    chapters.episodes.firstOrNull { item is Event && item.id == it.id }?.also {
                        onEpisodeSelected(it, chapters.episodes, chapters)
                    }
                    true
                }
                // The current event becomes the chapters' event and is removed from the episodes;
                // with no event value, minus null leaves the episodes unchanged.
                onContentLoaded(chapters.copy(event = eventChaptersViewModel.event.value?.toData(), episodes = chapters.episodes - eventChaptersViewModel.event.value?.toData()))
            }
        }
        // Only an ArrayObjectAdapter receives the event; any other adapter type ignores it.
        eventChaptersViewModel.event.observeEvents(viewLifecycleOwner) { event ->
            when (val adapter = adapter) {
                is ArrayObjectAdapter -> adapter.add(event)
            }
        }
        progressBar.attachTo(requireActivity())
        progressBar.observeLoading(this, eventChaptersViewModel)
        // On recreation a ViewModel that already holds its results starts no new load.
        if (savedInstanceState == null || eventChaptersViewModel.chapters.value == null) {
            eventChaptersViewModel.start(id, kind)
        }
    }

    override fun isLoaded(): Boolean = eventChaptersViewModel.isLoaded()

    override fun location(): Location = screen

    override fun logTag(): String = simpleName

    companion object Factory {
        private const val EVENT_ID_KEY = "EVENT_ID_KEY"
        private const val KIND_KEY = "KIND_KEY"

        /**
         * Packs the id and kind into arguments so onCreate can read them back after recreation.
         */
        fun newInstance(id: String, kind: Event.Kind) = EventChaptersFragment().apply {
            arguments = Bundle().apply {
                putString(EVENT_ID_KEY, id)
                putSerializable(KIND_KEY, kind)
            }
        }
    }
}
