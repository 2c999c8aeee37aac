package app.tv.details

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/**
 * Presenter of the rows of a rows screen: every row is a list row of cards under its header.
 */
class RowsPresenterSelector : PresenterSelector() {

    private val listRowPresenter = ListRowPresenter()

    override fun getPresenter(item: Any?): Presenter = listRowPresenter

    override fun getPresenters(): Array<Presenter> = arrayOf(listRowPresenter)
}
