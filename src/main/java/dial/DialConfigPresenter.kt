/*
 * Styles dial list entries in the editing screen, giving only the focused entry an edit background
 * and accent text while editMode is on.
 */
package dial

import app.image.ImageLoader
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.milevo.android.data.model.ChannelListItem
import com.milevo.tivify.app.tv.R

class DialConfigPresenter(imageLoader: ImageLoader) : DialItemPresenter(imageLoader) {

    override val layoutResId: Int
        get() = R.layout.dial_item_config

    /**
     * Read only during a bind, so a change reaches an item once that item is bound again.
     */
    var editMode: Boolean = false

    override fun bindItemViews(
        view: View,
        dialTextView: TextView,
        channelNameTextView: TextView,
        channelLogoImageView: ImageView,
        item: ChannelListItem
    ) {
        val context = view.context
        // Null clears any edit background that a recycled view kept from an earlier bind.
        val background: Drawable? = if (editMode && view.isFocused) {
            ContextCompat.getDrawable(context, R.drawable.bg_channel_list_item_edit)
        } else {
            null
        }

        view.background = background

        // Same condition as the background: accent only for the focused entry in edit mode, white
        // otherwise.
        val textColorAttr = when {
            editMode && view.isFocused -> {
                R.color.accent
            }

            else -> {
                android.R.color.white
            }
        }

        @ColorInt val textColor = context.getColor(textColorAttr)

        dialTextView.setTextColor(textColor)
        channelNameTextView.setTextColor(textColor)
    }
}
