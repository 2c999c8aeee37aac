/*
 * Renders Locale items as white, padded, focusable TextViews in a Leanback list. Binding only sets
 * the text, so unbinding has nothing to release.
 */
package app.presenters

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.milevo.tivify.app.tv.R
import java.util.Locale

/**
 * A language of the language screen: its name in that language, as a focusable row.
 */
class LocalePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = TextView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.bg_locale_item)
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_tiny)
            // Horizontal padding is twice the vertical padding, and both come from the
            // spacing_tiny dimension.
            setPadding(padding * 2, padding, padding * 2, padding)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Any item that is not a Locale throws ClassCastException here. The first letter is
        // titlecased with the locale's own rules, so "français" becomes "Français".
        val locale = item as Locale
        (viewHolder.view as TextView).text =
            locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
