package app.home.sections

import android.view.View
import androidx.leanback.app.VerticalGridSupportFragment
import com.milevo.android.data.model.Event
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.PresenterSelector
import presenters.GridPresenter

/**
 * Leanback grid screen of the home sections. The grid presenter must be set before the view is
 * created; selections go to the listeners the subclass keeps.
 */
abstract class BaseBrowseFragment : VerticalGridSupportFragment() {

    /** The grid presenter; set it before onCreateView. */
    var rowPresenter: GridPresenter?
        get() = gridPresenter as? GridPresenter
        set(value) {
            gridPresenter = value
        }

    /** The card presenters of the grid's items. */
    open val presenterSelector: PresenterSelector?
        get() = adapter?.presenterSelector

    /** The name the screen is tracked under. */
    open fun getSectionTag(): String = javaClass.simpleName

    /** A card of the event was clicked; view is the card, when known. */
    abstract fun onEventItemClicked(event: Event, view: View?)

    abstract fun addSelectionListener(listener: OnItemViewSelectedListener?)

    fun registerItemSelectedListener(listener: BaseOnItemViewSelectedListener<*>) {
        @Suppress("UNCHECKED_CAST")
        val any = listener as BaseOnItemViewSelectedListener<Any?>
        addSelectionListener(OnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            any.onItemSelected(itemViewHolder, item, rowViewHolder, row)
        })
    }
}
