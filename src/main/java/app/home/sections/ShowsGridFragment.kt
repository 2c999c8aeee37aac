/*
 * Shows events as a five-column leanback grid under an optional title and routes their clicks to
 * event actions. onCreateView wraps the base browse view in a vertical layout with a hidden title.
 * onViewCreated then builds showsGridViewHelper and installs an ItemClickListener of kind 1 on
 * both the fragment and its GridPresenter, so the helper exists before a click uses it.
 * HostCallbacks shares focusRequested with onViewCreated, and selection listeners gather in
 * itemListeners behind one ItemSelectedListener. Subclasses feed content through onContentLoaded
 * and playback through onEpisodeSelected.
 */
package app.home.sections

import ads.AdManager
import analytics.AnalyticsManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.ViewModelProvider
import app.log.Logger
import app.viewmodel.GlobalViewModelFactory
import jh.BrowseHost
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventChapters
import com.milevo.tvapp.view.home.HomeActivity
import com.milevo.tivify.app.tv.R
import eventactions.EventActionsFragmentPresenter
import eventactions.ShowsViewModel
import java.util.LinkedHashSet
import javax.inject.Inject
import app.launcher.AppLauncher
import presenters.GridPresenter
import providers.StringProvider
import providers.UserProvider
import selection.SelectionHandler
import app.actions.Location
import utils.contentStartMargin

abstract class ShowsGridFragment : BaseBrowseFragment(), BrowseHost, SelectionHandler {
    var listenerRegistered = false
    /**
     * Insertion-ordered; adding the same listener again, or null twice, keeps a single entry.
     */
    val itemListeners = LinkedHashSet<OnItemViewSelectedListener?>()
    lateinit var globalViewModelFactory: GlobalViewModelFactory
    @Inject lateinit var userCapabilitiesControllerProvider: UserCapabilitiesProvider
    @Inject lateinit var stringProvider: StringProvider
    @Inject lateinit var userProvider: UserProvider
    @Inject lateinit var adManager: AdManager
    @Inject lateinit var appLauncher: AppLauncher
    @Inject lateinit var logger: Logger
    @Inject lateinit var analyticsManager: AnalyticsManager
    /**
     * Assigned only in onViewCreated; reading it earlier, for example from onEventItemClicked or
     * onEpisodeSelected, throws UninitializedPropertyAccessException.
     */
    lateinit var showsGridViewHelper: EventActionsFragmentPresenter
    /**
     * Written by HostCallbacks.setEntranceTransitionState and read only in onViewCreated, so a
     * change after the view exists waits for the next view.
     */
    var focusRequested: Boolean = false
    lateinit var gridViewTitleTV: TextView

    /**
     * Both this and getSelectedPosition2 return DEFAULT_ID, so the reported selection always
     * equals the invalid position.
     */
    final override val invalidPosition: Int
        get() = DEFAULT_ID

    final override fun getChildFragment(): Fragment {
        return this
    }

    final override fun postAction(callback: () -> Unit) {
    }

    final override fun getSelectedPosition2(): Int {
        return DEFAULT_ID
    }

    fun addItemListener(listener: OnItemViewSelectedListener?) {
        // the shared selection listener is installed only once
        if (!listenerRegistered) {
            setOnItemViewSelectedListener(ItemSelectedListener(this, 2))
            listenerRegistered = true
        }
        itemListeners += listener
    }

    override fun addSelectionListener(listener: OnItemViewSelectedListener?) {
        addItemListener(listener)
    }

    final override fun restoreFocusNearby() {
    }

    fun showTitle(title: String?) {
        // The title starts GONE and is revealed on the first call; nothing here hides it again,
        // and a null title leaves an empty visible line.
        gridViewTitleTV.visibility = View.VISIBLE
        gridViewTitleTV.text = title
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vgContainer = LinearLayout(context)

        rowPresenter = GridPresenter().apply {
            numberOfColumns = 5
            presenterSelector = this@ShowsGridFragment.presenterSelector
            // On a first creation the listener is still null and the presenter's click listener is
            // left unset; onViewCreated installs the real one.
            this@ShowsGridFragment.onItemViewClickedListener?.let {
                onItemViewClickedListener = it
            }
        }

        val browseChild = super.onCreateView(inflater, container, savedInstanceState)

        gridViewTitleTV = TextView(vgContainer.context).apply {
            visibility = View.GONE
            setTextColor(Color.WHITE)
            setTextAppearance(R.style.TVUpHeaderStyle)
        }
        vgContainer.apply {
            orientation = LinearLayout.VERTICAL
            addView(gridViewTitleTV)
            addView(browseChild)

            // The cast relies on addView having already given the title LinearLayout params, which
            // are margin params. Before addView those params would be null and the cast would
            // throw.
            with(gridViewTitleTV.layoutParams as ViewGroup.MarginLayoutParams) {
                bottomMargin = this@apply.resources.getDimensionPixelSize(R.dimen.spacing_tiny)
                leftMargin = vgContainer.context.contentStartMargin()
            }
        }
        return vgContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the value HostCallbacks last set; true asks the new root view for focus.
        if (focusRequested)
            view.requestFocus()

        val eventActionsViewModel = ViewModelProvider(this, globalViewModelFactory)[ShowsViewModel::class.java]
        // The fragment manager two parent levels up; a screen opened on its own (not nested two
        // levels deep) uses the activity's, which holds the dock.
        showsGridViewHelper = EventActionsFragmentPresenter(
            this,
            parentFragment?.parentFragment?.parentFragmentManager ?: requireActivity().supportFragmentManager,
            eventActionsViewModel,
            location(),
            logger,
            userCapabilitiesControllerProvider,
            stringProvider,
            userProvider,
            adManager,
            appLauncher,
            R.id.main_fragment_dock,
            analyticsManager
        )

        val clickListener = ItemClickListener(this, 1)
        // The same listener goes to the fragment and to the presenter created in onCreateView, so
        // clicks on either path reach showsGridViewHelper.
        onItemViewClickedListener = clickListener
        rowPresenter?.apply {
            onItemViewClickedListener = clickListener
        }
    }

    final override fun onEventItemClicked(event: Event, view: View?) {
        // The location is built directly rather than through location(), so an override of
        // location() does not reach this call.
        showsGridViewHelper.openEventDetails(event, view, Location.ShowsTracking(getSectionTag()))
    }

    final override fun browseFrameAdapter(): androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter<ShowsGridFragment> {
        return HostCallbacks()
    }

    inner class HostCallbacks :
        androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter<ShowsGridFragment>(this@ShowsGridFragment) {
        override fun setEntranceTransitionState(start: Boolean) {
            focusRequested = start
        }

        override fun setAlignment(ratio: Int) {
            if (context != null) {
                requireContext().resources.getDimensionPixelOffset(R.dimen.title_view_height)
            }
        }

        override fun isScrolling(): Boolean {
            return false
        }
    }

    /** The presenters of the cards [onContentLoaded] shows; set with the screen's injection. */
    var cardPresenters: PresenterSelector? = null

    /** Where the screen's event actions are asked from. */
    open fun location(): Location = Location.ShowsTracking(getSectionTag())

    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    open fun logTag(): String = javaClass.simpleName

    /** Whether the screen's content has arrived. */
    open fun isLoaded(): Boolean = adapter != null

    /**
     * Shows the episodes of [chapters] as cards; the title above them is the header event's, or
     * else the series and season of the first episode.
     */
    open fun onContentLoaded(chapters: EventChapters) {
        val first = chapters.episodes.firstOrNull()
        // Example: with no header title and a first episode of series "Alpha", season "S2", the
        // title is "Alpha · S2". If only one of the two is set, the title is that one alone. A
        // header rowTitle of "" is kept and not replaced.
        val title = chapters.event?.rowTitle()
            ?: first?.let { listOfNotNull(it.seriesName, it.seasonName).joinToString(" · ") }
        // An empty or null title leaves the earlier title, or the hidden one, as it was.
        if (!title.isNullOrEmpty()) showTitle(title)
        // Each call replaces the adapter rather than appending to it, and the non-null adapter
        // makes isLoaded true.
        adapter = ArrayObjectAdapter(cardPresenters).apply { addAll(0, chapters.episodes) }
    }

    /** An episode of [chapters] was chosen: it plays, and the player comes to the front. */
    open fun onEpisodeSelected(episode: Event, episodes: List<Event>, chapters: EventChapters) {
        logger.log(logTag(), "episode ${episode.eventId()} of ${episodes.size}")
        // Playback is requested with the screen's location(); the player is brought forward only
        // when the host activity is a HomeActivity.
        showsGridViewHelper.viewModel.playbackManager.play(episode, false, location())
        (activity as? HomeActivity)?.showPlayer()
    }

    companion object {
        /**
         * Returned both as invalidPosition and as the selected position.
         */
        const val DEFAULT_ID: Int = 0
    }
}
