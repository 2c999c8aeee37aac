package gh

import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PresenterSelector
import com.milevo.android.data.model.PresentationType
import ih.LeanbackCardPresenterProvider

/**
 * A row of a section's items drawn as its presentation type asks (cards, carousel or channels);
 * a carousel row may come with its own presenter selector and no header.
 */
class CornerRow private constructor(
    header: HeaderItem?,
    selector: PresenterSelector,
    val host: Fragment,
    val presentationType: PresentationType,
    positionHolder: PositionHolder?,
    items: List<*>
) : CardListRow(header, ArrayObjectAdapter(selector).apply { addAll(0, items) }, positionHolder) {

    constructor(
        header: HeaderItem,
        presenters: LeanbackCardPresenterProvider,
        host: Fragment,
        presentationType: PresentationType,
        positionHolder: PositionHolder?,
        items: List<*>
    ) : this(header, presenters.getPresenter(presentationType), host, presentationType, positionHolder, items)

    constructor(
        selector: PresenterSelector,
        presenters: LeanbackCardPresenterProvider,
        host: Fragment,
        presentationType: PresentationType,
        positionHolder: PositionHolder?,
        items: List<*>
    ) : this(null, selector, host, presentationType, positionHolder, items)
}
