package app.home.sections

import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import com.milevo.android.data.model.Event
import app.actions.Location
import qf.TrackingContext

/**
 * Leanback rows screen of the home sections: selections go to every listener added, and the
 * screen names itself for the tracking.
 */
abstract class BaseRowsFragment : RowsSupportFragment() {

    /** The listeners told of each selection, in the order they were added. */
    val selectionListeners = mutableListOf<BaseOnItemViewSelectedListener<*>>()

    /** The name the screen is tracked under. */
    open val screenName: String
        get() = javaClass.simpleName

    val gridView: VerticalGridView
        get() = checkNotNull(verticalGridView) { "no rows view yet" }

    val rowsAdapter: ObjectAdapter
        get() = checkNotNull(adapter) { "no rows adapter yet" }

    /** The view the rows are drawn in; messages shown instead of rows go there too. */
    open val rowsContainer: ViewGroup get() = requireView() as ViewGroup

    /** The adapter through which the browse frame follows this screen. */
    open fun f(): BrowseSupportFragment.MainFragmentAdapter<*> = mainFragmentAdapter

    fun addSelectionListener(listener: BaseOnItemViewSelectedListener<*>) {
        if (selectionListeners.isEmpty()) {
            onItemViewSelectedListener = DispatchingSelectionListener()
        }
        selectionListeners += listener
    }

    fun setOnItemClickedListener(listener: OnItemViewClickedListener) {
        onItemViewClickedListener = listener
    }

    open fun getSectionTag(): String = screenName

    open fun getTrackingId(): String = getSectionTag()

    /** Where the screen's event actions are asked from. */
    open fun currentLocation(): Location = Location.ShowsTracking(getTrackingId())

    open fun getTrackingContext(): TrackingContext = TrackingContext.Shows

    open fun getTitle(): String = ""

    /** True when the screen builds its own rows rather than the section's standard ones. */
    open fun hasCustomRows(): Boolean = false

    /** A card of the event was clicked; eventView is the card, when known. */
    abstract fun onEventClicked(event: Event, eventView: View?)

    /** Shows or hides that the rows are being loaded again. */
    open fun setRefreshing(refreshing: Boolean) {
        val progress = (this as? MainRowsFragment)?.progressBarManager ?: return
        if (refreshing) progress.show() else progress.hide()
    }

    /** Loads the rows again; screens whose rows come from elsewhere keep them as they are. */
    open fun reload() {
    }

    open fun hasItems(): Boolean = adapter != null && rowsAdapter.size() > 0

    private inner class DispatchingSelectionListener : BaseOnItemViewSelectedListener<Any> {
        @Suppress("UNCHECKED_CAST")
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?
        ) {
            // A long press of OK on the selected card of an event opens the event's menu.
            itemViewHolder?.view?.setOnLongClickListener((item as? Event)?.let { event -> View.OnLongClickListener { onEventClicked(event, it); true } })
            selectionListeners.toList().forEach {
                (it as BaseOnItemViewSelectedListener<Any?>).onItemSelected(itemViewHolder, item, rowViewHolder, row)
            }
        }
    }
}
