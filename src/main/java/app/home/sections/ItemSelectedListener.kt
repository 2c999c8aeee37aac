package app.home.sections

import androidx.fragment.app.Fragment
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.account.LanguageConfigFragment
import java.util.Locale

/**
 * kind selects the screen: 2 ShowsGridFragment, whose selections go to every listener it keeps;
 * 4 LanguageConfigFragment, whose texts follow the language in focus.
 */
class ItemSelectedListener(val fragment: Fragment, val kind: Int) : OnItemViewSelectedListener {
    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        when (kind) {
            2 -> {
                fragment as ShowsGridFragment
                fragment.itemListeners.forEach { it?.onItemSelected(itemViewHolder, item, rowViewHolder, row) }
            }
            4 -> {
                fragment as LanguageConfigFragment
                (item as? Locale)?.let { fragment.applyLocale(it) }
            }
        }
    }
}
