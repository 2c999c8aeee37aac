/*
 * Builds, in code, a vertical layout with a title over three four-column leanback grids, and fills
 * them from a search result. The constructor only creates the views; init must then give each
 * section its presenter, focus listener and click handler, as the grids get their adapters only
 * there. setResults replaces all three sections' items, hides the empty ones and resets the title
 * and the selection. Focus and clicks come back through the listeners that bind puts on each grid.
 */
package com.milevo.tvapp.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import browse.BrowseHost
import channels.ChannelManager
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import eventactions.EventActionsFragmentPresenter
import searchui.ChannelSelectedListener
import searchui.GridScrollListener
import searchui.HeaderSelectedListener
import searchui.ResultClickListener
import widgets.ChannelsGrid

/**
 * The result grids of the advanced search: channels, events and apps, each under its title. A
 * click on a result is passed on to [listener] with the section it came from; the focused result
 * is shown with its section's title.
 */
class SearchResultGridsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class Section { Channels, Events, Apps }

    /** Told when a result gets focus and when one is clicked. */
    interface SearchResultListener {
        fun onItemSelected(item: Any?)
        fun onItemClicked(item: Any, section: Section)

        /**
         * Event overload that forwards to onItemClicked, so an implementer only needs the Any
         * version.
         */
        fun onItemClick(event: Event, section: Section) = onItemClicked(event, section)
    }

    /** The grids and the titles over them. */
    class Binding(
        @JvmField val sectionTitle: TextView,
        @JvmField val channelsGridContainer: VerticalGridView,
        @JvmField val eventsGridContainer: VerticalGridView,
        @JvmField val appsGridContainer: VerticalGridView
    )

    @JvmField
    var listener: SearchResultListener? = null

    /** The focused result's view and its section. */
    @JvmField
    var selected: android.util.Pair<View, Section>? = null

    @JvmField
    val binding: Binding

    /** The last result picked and the view it was shown in. */
    var pickedItem: Pair<Event, View>? = null
        /**
         * Set only by notifyItemPicked and cleared only by clear.
         */
        private set

    private var eventActionsManager: EventActionsFragmentPresenter? = null
    private val channels = ArrayObjectAdapter()
    private val events = ArrayObjectAdapter()
    private val apps = ArrayObjectAdapter()

    init {
        orientation = VERTICAL
        // The views are created here, not inflated; the channels grid is a ChannelsGrid, the other
        // two plain VerticalGridViews.
        binding = Binding(
            TextView(context).apply { setTextAppearance(R.style.TvText_Normal_Light) },
            ChannelsGrid(context).apply { id = R.id.search_channels_grid },
            VerticalGridView(context).apply { id = R.id.search_events_grid },
            VerticalGridView(context).apply { id = R.id.search_apps_grid }
        )
        addView(binding.sectionTitle)
        listOf(binding.channelsGridContainer, binding.eventsGridContainer, binding.appsGridContainer).forEach {
            it.setNumColumns(COLUMNS)
            // Each section stays hidden until setResults finds items for it.
            it.visibility = View.GONE
            // Height 0 with weight 1 shares the height under the title equally among visible
            // grids, since GONE children take no space: with two sections found, each gets half.
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
        setOnScrollChangeListener(GridScrollListener(this))
    }

    fun init(
        eventActionsManager: EventActionsFragmentPresenter,
        channelManager: ChannelManager,
        eventsPresenter: Presenter,
        appsPresenter: Presenter,
        channelsPresenter: Presenter
    ) {
        this.eventActionsManager = eventActionsManager
        // Each section uses one presenter for all its items.
        channels.setPresenterSelector(androidx.leanback.widget.SinglePresenterSelector(channelsPresenter))
        events.setPresenterSelector(androidx.leanback.widget.SinglePresenterSelector(eventsPresenter))
        apps.setPresenterSelector(androidx.leanback.widget.SinglePresenterSelector(appsPresenter))
        val channelsTitle = context.getString(R.string.search_section_channels)
        val eventsTitle = context.getString(R.string.search_section_events)
        val appsTitle = context.getString(R.string.search_section_apps)
        // A live view over the channels adapter, reading its size and items at each call, so it
        // follows every later setResults.
        bind(binding.channelsGridContainer, channels, ChannelSelectedListener(this, object : AbstractList<Any?>() {
            override val size get() = channels.size()
            override fun get(index: Int): Any? = channels.get(index)
        }, channelsTitle)) { item, view ->
            ResultClickListener(this, 0).onItemClicked(item, view)
        }
        // Events and apps give the same header listener different numbers (1 and 0); their clicks
        // pass on only Event items and drop others.
        bind(binding.eventsGridContainer, events, HeaderSelectedListener(this, eventsTitle, 1)) { item, view ->
            (item as? Event)?.let { EventClickListener(this).onItemClicked(it, view) }
        }
        bind(binding.appsGridContainer, apps, HeaderSelectedListener(this, appsTitle, 0)) { item, view ->
            (item as? Event)?.let { AppClickListener(this).onItemClicked(it, view) }
        }
    }

    fun setActionsListener(listener: SearchResultListener) {
        this.listener = listener
    }

    /** Shows what a search found; a section with nothing found is hidden. */
    fun setResults(results: SearchViewModel.Results) {
        // setItems with no diff callback replaces each section's list outright.
        show(binding.channelsGridContainer, channels, results.channels)
        show(binding.eventsGridContainer, events, results.shows)
        show(binding.appsGridContainer, apps, results.apps)
        // The title is blanked and the remembered focus dropped, as positions in the old results
        // no longer apply.
        binding.sectionTitle.text = ""
        selected = null
    }

    fun clear() {
        // Empty lists hide all three grids through setResults; pickedItem is reset only here, not
        // on a new search.
        setResults(SearchViewModel.Results("", emptyList(), emptyList(), emptyList()))
        pickedItem = null
    }

    /** The items a section shows. */
    fun items(section: Section): List<Any?> = adapter(section).let { a -> (0 until a.size()).map { a.get(it) } }

    fun grid(section: Section): VerticalGridView = when (section) {
        Section.Channels -> binding.channelsGridContainer
        Section.Events -> binding.eventsGridContainer
        Section.Apps -> binding.appsGridContainer
    }

    fun notifyItemPicked(event: Event, itemView: View) {
        pickedItem = Pair(event, itemView)
    }

    /** Shows the title of the focused result's section. */
    fun showSection(title: String, view: View) {
        binding.sectionTitle.text = title
    }

    /**
     * Returns what selected holds; setResults sets it back to null.
     */
    fun getLastFocusedItemView(): android.util.Pair<View, Section>? = selected

    /** Gives focus back to the result at [item] (section and position), when it is still shown. */
    fun restoreFocus(item: Pair<Section, Int>?) {
        // Nothing happens for null, a hidden section or a position past the last item: with 3
        // events, (Events, 2) focuses the third and (Events, 5) is ignored.
        if (item == null) return
        val grid = grid(item.first)
        if (grid.visibility != View.VISIBLE || item.second >= adapter(item.first).size()) return
        // The position is set before focus is requested, so the grid focuses that item.
        grid.selectedPosition = item.second
        grid.requestFocus()
    }

    private fun adapter(section: Section) = when (section) {
        Section.Channels -> channels
        Section.Events -> events
        Section.Apps -> apps
    }

    private fun show(grid: VerticalGridView, adapter: ArrayObjectAdapter, items: List<*>) {
        adapter.setItems(items, null)
        grid.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun bind(
        grid: VerticalGridView,
        adapter: ArrayObjectAdapter,
        selectedListener: OnItemViewSelectedListener,
        onClick: (Any?, View) -> Unit
    ) {
        val bridge = ItemBridgeAdapter(adapter)
        bridge.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
                // The item is read from the holder at click time, not bind time, so a recycled
                // holder reports the item it shows now.
                viewHolder.itemView.setOnClickListener { onClick(viewHolder.item, it) }
            }
        })
        // A grid shows nothing until this adapter is set, which happens only through init.
        grid.adapter = bridge
        grid.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                // Holders of another type and a null child are skipped; the listener gets the
                // presenter's view holder and the item, with no row.
                val holder = child as? ItemBridgeAdapter.ViewHolder ?: return
                selectedListener.onItemSelected(holder.viewHolder, holder.item, null, null)
            }
        })
    }

    companion object {
        const val SECTION_INDEX = 0
        /**
         * Columns per grid, set on all three in the constructor.
         */
        const val COLUMNS = 4
    }
}
