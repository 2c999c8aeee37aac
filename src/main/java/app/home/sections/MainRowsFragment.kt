/*
 * Base fragment for a leanback rows screen that keeps its rows in a root adapter, tracks focus
 * highlighting through a MainFragmentAdapter, and sends card and slider clicks to an
 * EventActionsFragmentPresenter. Lifecycle order matters. onViewCreated configures grid alignment,
 * wires the listeners, builds the presenter and creates the highlighter. onViewStateRestored then
 * registers the highlighter's selection listener and shows or hides it. onDestroyView detaches it
 * again. The highlighted flag on focusState is the state shared by the transition callback, state
 * restore and the highlighter.
 */
package app.home.sections

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.home.menu.HomeMenuFragment
import app.image.ImageLoader
import app.log.Logger
import gh.CardListRow
import hg.FixedFocusNavigationHighlighter
import hg.HighlighterSelectionListener
import ih.LeanbackCardPresenterProvider
import javax.inject.Inject
import jh.BrowseHost
import providers.StringProvider
import app.providers.UserCapabilitiesControllerProvider
import providers.UserProvider
import analytics.AnalyticsManager
import app.tv.details.RowsPresenterSelector
import androidx.leanback.widget.ListRowView
import oj.isEmptyRow
import qf.TrackingContext
import eventactions.EventActionsFragmentPresenter
import eventactions.ShowsGridActions
import eventactions.ShowsViewModel
import app.actions.Location
import ug.RecordingsRows
import app.launcher.AppLauncher
import cymelix.SectionFragment
import selection.SelectionHandler
import ads.AdManager
import app.viewmodel.GlobalViewModelFactory

abstract class MainRowsFragment : BaseRowsFragment(), BrowseHost, SelectionHandler,
    FixedFocusNavigationHighlighter.Listener, KeyHandler, EventClickListener {

    /**
     * After a browse transition ends, shows the fixed-focus highlight when the state is marked
     * highlighted and hides it otherwise. Because showFixedFocusHighlight is open, subclasses
     * decide how it is shown.
     */
    inner class FocusRestorer : RowsState<MainRowsFragment>(this@MainRowsFragment) {
        final override fun onTransitionEnd() {
            super.onTransitionEnd()
            if (!getFocusState().isHighlighted()) {
                fixedFocusNavigationHighlighter.hide()
            } else {
                showFixedFocusHighlight()
            }
        }
    }

    /**
     * Assigned in onViewCreated by createMainRowsPresenter. Slider, event and post actions all go
     * through it, so they must not run before the view exists.
     */
    lateinit var eventActionsManager: ShowsGridActions

    /**
     * Row removals and the nearby rebind go through getRootAdapter, which subclasses may override
     * to supply another adapter.
     */
    @JvmField
    val rootAdapter = ArrayObjectAdapter(RowsPresenterSelector())

    /**
     * Handed to the browse host as the MainFragmentAdapter, and holds the highlighted flag read on
     * state restore.
     */
    @JvmField
    val focusState = FocusRestorer()
    /**
     * A new instance is created for each view in onViewCreated, attached in onViewStateRestored
     * and detached in onDestroyView.
     */
    lateinit var fixedFocusNavigationHighlighter: FixedFocusNavigationHighlighter

    @Inject lateinit var globalViewModelFactory: GlobalViewModelFactory
    @Inject lateinit var logger: Logger
    @Inject lateinit var stringProvider: StringProvider
    @Inject lateinit var userProvider: UserProvider
    @Inject lateinit var adManager: AdManager
    @Inject lateinit var appLauncher: AppLauncher
    @Inject lateinit var userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider
    @Inject lateinit var progressBarManager: ProgressBarManager
    @Inject lateinit var contentRepository: ImageLoader
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var leanbackCardPresenterProvider: LeanbackCardPresenterProvider

    /**
     * This method and f() both return getFocusState, so overriding that one method changes what
     * the host gets from both.
     */
    override fun browseFrameAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = getFocusState()

    override fun f(): BrowseSupportFragment.MainFragmentAdapter<*> = getFocusState()

    open fun getFocusState(): RowsState<MainRowsFragment> = focusState

    open fun getRootAdapter(): ArrayObjectAdapter = rootAdapter

    /**
     * The parent of this fragment's root view, checked on restore for whether the highlighter is
     * already attached. requireView throws when there is no view.
     */
    override val rowsContainer: ViewGroup get() {
        return requireView().parent as ViewGroup
    }

    final override fun getSelectedPosition2(): Int = selectedPosition

    final override fun getChildFragment(): Fragment = this

    override fun currentLocation(): Location = Location.ShowsTracking(getTrackingId())

    /**
     * Walks from the last index down so that removals do not shift rows not yet visited. A
     * CardListRow counts as empty by its card adapter's isEmptyRow, a bare ArrayObjectAdapter row
     * by its own, and any other row is kept. Example: rows [A empty, B, C empty] lose index 2,
     * then index 0, leaving [B].
     */
    fun removeEmptyRows() {
        run {
            var i = rowsAdapter.size() - 1
            while (i >= 0) {
                val row = rowsAdapter.get(i)
                val isEmpty = if (row is CardListRow) {
                    (row.adapter as ArrayObjectAdapter).isEmptyRow
                } else {
                    row is ArrayObjectAdapter && row.isEmptyRow
                }
                if (isEmpty) getRootAdapter().remove(row)
                i--
            }
        }
    }

    /**
     * Uses the first target the slider carries, in the order event, welcome slider, section, url.
     * A slider with none of these does nothing.
     */
    fun handleSliderClick(slider: Slider) {
        val event = slider.event
        if (event != null) eventActionsManager.openEvent(event)
        else {
            val welcomeSlider = slider.welcomeSlider
            if (welcomeSlider != null) eventActionsManager.viewModel.onAction(ShowsViewModel.Action.OpenWelcomeSlider(welcomeSlider))
            else if (slider.section != null) eventActionsManager.openSlider(slider)
            else {
                val url = slider.url
                if (url != null) eventActionsManager.openUrl(url)
            }
        }
    }

    /**
     * Prefers the fragment manager two parent levels up, so actions open in the outer dock.
     * requireParentFragment throws IllegalStateException when a level is missing, and then this
     * activity's fragment manager is used, the one that holds the dock.
     */
    open fun createMainRowsPresenter(viewModel: ShowsViewModel): EventActionsFragmentPresenter {
        var fragmentManager: FragmentManager
        try {
            fragmentManager = requireParentFragment().requireParentFragment().parentFragmentManager
        } catch (e: IllegalStateException) {
            fragmentManager = requireActivity().supportFragmentManager
        }
        // R.id.main_fragment_dock is the container where actions open. The location is fixed once,
        // at creation, from currentLocation.
        return EventActionsFragmentPresenter(
            this, fragmentManager, viewModel, currentLocation(), logger,
            userCapabilitiesControllerProvider, stringProvider, userProvider, adManager,
            appLauncher, R.id.main_fragment_dock, analyticsManager
        )
    }

    open fun showFixedFocusHighlight() {
        fixedFocusNavigationHighlighter.show(true)
    }

    /**
     * Acts only on a recordings screen tracked as Recordings. It removes the first card equal to
     * the clicked event, then drops rows left empty. Rows that are neither a CardListRow nor an
     * ArrayObjectAdapter are skipped. Any exception is logged and swallowed, such as a card
     * adapter that is not an ArrayObjectAdapter.
     */
    final override fun onEventClicked(event: Event) {
        if (this is RecordingsRows && getTrackingContext() === TrackingContext.Recordings) {
            try {
                var i = 0
                val h = rowsAdapter.size()
                rowsLoop@ while (i < h) {
                    var adapterInfo: ArrayObjectAdapter
                    if (rowsAdapter.get(i) is CardListRow) {
                        adapterInfo = (rowsAdapter.get(i) as CardListRow).adapter as ArrayObjectAdapter
                    } else {
                        val row = rowsAdapter.get(i)
                        if (row !is ArrayObjectAdapter) {
                            i++
                            continue@rowsLoop
                        }
                        adapterInfo = row
                    }
                    var j = 0
                    val count = adapterInfo.size()
                    while (j < count) {
                        // Matching uses equals. The labelled break ends both loops after one
                        // removal, so an equal card in a later row stays.
                        if (adapterInfo.get(j) == event) {
                            adapterInfo.remove(adapterInfo.get(j))
                            break@rowsLoop
                        }
                        j++
                    }
                    i++
                }
                removeEmptyRows()
            } catch (e: Exception) {
                logger.logError(e)
            }
        }
    }

    /**
     * Before the view goes, clears the highlighter's host and anchor, removes it from its parent
     * and unregisters its selection listener, so the old grid no longer drives it. The next
     * onViewCreated builds a new one.
     */
    override fun onDestroyView() {
        val highlighter = fixedFocusNavigationHighlighter
        highlighter.logger.debug("FixedFocusNavigationHighlighter", "detach($this)")
        highlighter.host = null
        highlighter.anchor = null
        (highlighter.parent as? ViewGroup)?.removeView(highlighter)
        val listener = highlighter.selectionListener
        if (listener != null) {
            selectionListeners.remove(listener)
        }
        highlighter.selectionListener = null
        super.onDestroyView()
    }

    /**
     * Takes focus before the base resume only when the home menu two parent levels up is hidden.
     * Under any other ancestor nothing is requested.
     */
    override fun onResume() {
        val menuFragment = parentFragment?.parentFragment as? HomeMenuFragment
        if (menuFragment != null && menuFragment.menuHidden) {
            view?.requestFocus()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gridView = gridView
        // No edge clamping. Each item is pulled up by the browse header height, and the selected
        // row is kept at the key line near either edge. An offset percent of -1 turns the
        // percent-based window offset off.
        gridView.windowAlignment = VerticalGridView.WINDOW_ALIGN_NO_EDGE
        gridView.itemAlignmentOffsetPercent = 0f
        gridView.itemAlignmentOffset = -gridView.resources.getDimensionPixelSize(R.dimen.lb_browse_header_height)
        gridView.setWindowAlignmentPreferKeyLineOverLowEdge(true)
        gridView.setWindowAlignmentPreferKeyLineOverHighEdge(true)
        gridView.windowAlignmentOffsetPercent = -1f
        setAdapter(getRootAdapter())
        addSelectionListener(ItemSelectionListener())
        setOnItemClickedListener(ItemClickListener(this, 0))

        // Scoped to this fragment rather than its view, so the same view model is returned after
        // the view is recreated.
        val viewModel = ViewModelProvider(this, globalViewModelFactory).get(ShowsViewModel::class.java)
        eventActionsManager = createMainRowsPresenter(viewModel)

        // Its selection listener is added later, in onViewStateRestored, which therefore depends
        // on this line having run.
        fixedFocusNavigationHighlighter = FixedFocusNavigationHighlighter(requireContext(), logger)

        // Once the view is ready, a Refreshable parent is asked to refresh. Any other parent is
        // left alone.
        val hostListener = parentFragment
        if (hostListener != null && hostListener is Refreshable) {
            hostListener.refresh()
        }
    }

    /**
     * When the highlighter is already a child of the rows container, nothing is registered again.
     * Otherwise a new listener is stored on the highlighter, so that onDestroyView can remove it,
     * and then added. The highlight follows focusState.highlighted, which
     * setEntranceTransitionState sets.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        var queue = fixedFocusNavigationHighlighter
        queue.logger.debug("FixedFocusNavigationHighlighter", "attach($this)")
        if (rowsContainer.indexOfChild(queue) != -1) {
            queue.logger.debug("FixedFocusNavigationHighlighter", "attach() already attached - no action")
        } else {
            val listener = HighlighterSelectionListener(queue, this)
            queue.selectionListener = listener
            addSelectionListener(listener)
        }
        if (focusState.highlighted) {
            fixedFocusNavigationHighlighter.show(true)
        } else {
            fixedFocusNavigationHighlighter.hide()
        }
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Rebinds the cards of CardListRows within five rows either side of the selection, clamped to
     * the adapter, then returns focus. Example: selection 3 in 6 rows gives start 0 and end 5.
     * With an empty adapter, end is -1 and no row is touched. Focus goes to this view when the
     * home menu is hidden, or else to a SectionFragment grandparent's view.
     */
    final override fun restoreFocusNearby() {
        var start = selectedPosition - 5
        if (start < 0) start = 0
        var end = selectedPosition + 5
        if (end >= getRootAdapter().size()) end = getRootAdapter().size() - 1
        for (i in start..end) {
            val row = getRootAdapter().get(i)
            if (row is CardListRow) {
                val adapter = row.adapter
                if (adapter != null) {
                    // notifyItemRangeChanged is called over each card adapter's full range, from 0 to its size.
                    adapter.notifyItemRangeChanged(0, adapter.size())
                }
            }
        }
        val menuFragment = parentFragment?.parentFragment as? HomeMenuFragment
        if (menuFragment != null && menuFragment.menuHidden) {
            view?.requestFocus()
        } else if (parentFragment?.parentFragment is SectionFragment) {
            parentFragment?.parentFragment?.view?.requestFocus()
        }
    }

    /**
     * Open so subclasses can change the click. By default the event's actions are shown anchored
     * on the clicked view.
     */
    open fun onEventClickedAt(event: Event, eventView: View?, location: Location) {
        eventActionsManager.showActions(event, eventView, currentLocation())
    }

    /**
     * NO_ROW is Int.MIN_VALUE, so it cannot collide with any real row index.
     */
    override val invalidPosition: Int get() = NO_ROW

    final override fun registerItemSelectedListener(listener: BaseOnItemViewSelectedListener<*>) {
        addSelectionListener(listener)
    }

    /**
     * Long presses and key releases are reported as not handled, so they reach other handlers.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    final override fun onEventClicked(event: Event, eventView: View?) {
        onEventClickedAt(event, eventView, currentLocation())
    }

    /**
     * Runs the callback through the presenter's post, so it needs eventActionsManager to be set in
     * onViewCreated first.
     */
    final override fun postAction(callback: () -> Unit) {
        eventActionsManager.post({ callback.invoke() })
    }

    /**
     * When an Event, ChannelCardWithEvent or Slider card is selected inside a ListRowView, stores
     * that card's index within its row on the CardListRow's position holder. Other items and rows
     * are ignored. A non-null row that is not a Row throws at the cast.
     */
    inner class ItemSelectionListener : BaseOnItemViewSelectedListener<Any> {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
        ) {
            val rowRow = row as Row?
            val view = if (rowViewHolder != null) rowViewHolder.view else null
            if ((item is Event || item is ChannelCardWithEvent || item is Slider) && view is ListRowView) {
                val selectedPosition = view.getGridView().getSelectedPosition()
                if (rowRow is CardListRow) {
                    val positionHolder = rowRow.positionHolder
                    positionHolder?.setSelectedPosition(selectedPosition)
                }
            }
        }
    }

    companion object {
        const val NO_ROW: Int = Int.MIN_VALUE
    }
}
