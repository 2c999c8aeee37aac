package details

import androidx.leanback.widget.ListRowPresenter

/**
 * Presents the rows of the home menu's adapter that are not pages.
 */
class DetailsPresenter : ListRowPresenter()
