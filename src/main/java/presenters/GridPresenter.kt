package presenters

import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridPresenter

/**
 * Grid of cards for a grid screen; presenterSelector gives the card presenters of its items.
 */
class GridPresenter : VerticalGridPresenter() {
    var presenterSelector: PresenterSelector? = null
}
