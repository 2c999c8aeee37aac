package gh

import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.PresentationType
import ih.LeanbackCardPresenterProvider

/**
 * A row of event cards holding the first page of a section; nextPage is the page that follows,
 * null when there is none.
 */
class PaginatedRow(
    header: HeaderItem,
    presenters: LeanbackCardPresenterProvider,
    val host: Fragment,
    events: List<Event>,
    positionHolder: PositionHolder?,
    val nextPage: Int?
) : CardListRow(
    header,
    ArrayObjectAdapter(presenters.getPresenter(PresentationType.Card)).apply { addAll(0, events) },
    positionHolder
)
