package cards

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.settings.SettingsFragment

/**
 * The cards of a grid of entries (the settings grid): each card shows its entry's picture with its
 * name under it, as wide as the grid's width shared by [columns].
 */
class DefaultCardPresenter : Presenter() {

    /** How many cards one row of the grid holds. */
    var columns: Int = 1

    /** The screen the grid is on; its width is shared by the cards of a row. */
    var fragment: Fragment? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }
        val width = (fragment?.view?.width?.takeIf { it > 0 } ?: parent.resources.displayMetrics.widthPixels) / columns.coerceAtLeast(1)
        card.setMainImageDimensions(width * 3 / 4, width * 3 / 8)
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val entry = item as SettingsFragment.SettingsItem
        val card = viewHolder.view as ImageCardView
        card.titleText = card.context.getString(entry.stringResId)
        card.mainImage = ContextCompat.getDrawable(card.context, entry.drawableResId)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ImageCardView).mainImage = null
    }
}
