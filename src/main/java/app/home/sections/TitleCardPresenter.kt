/*
 * Presents any item as a focusable image card of the fixed home-card size, whose title and content
 * text come from the describe function.
 */
package app.home.sections

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.milevo.tivify.app.tv.R

/**
 * A card with the item's title and subtitle, as [describe] gives them.
 */
class TitleCardPresenter(private val describe: (Any) -> Pair<String?, String?>) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context)
        card.isFocusable = true
        card.isFocusableInTouchMode = true
        val res = parent.resources
        card.setMainImageDimensions(
            res.getDimensionPixelSize(R.dimen.home_card_width),
            res.getDimensionPixelSize(R.dimen.home_card_height),
        )
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = viewHolder.view as ImageCardView
        // A null item skips describe and clears both texts, so describe only ever receives
        // non-null items.
        val (title, subtitle) = if (item == null) Pair(null, null) else describe(item)
        card.titleText = title
        card.contentText = subtitle
    }

    /**
     * Clearing the texts keeps a recycled card from showing the previous item's title.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val card = viewHolder.view as ImageCardView
        card.titleText = null
        card.contentText = null
    }
}
