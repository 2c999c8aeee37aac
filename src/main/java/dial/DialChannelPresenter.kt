/*
 * Styles one channel entry of the dial list outside editing: each bind fades the dial number, name
 * and logo to half opacity when the access policy rejects the channel id, and installs a focus
 * listener that restyles the texts. The base presenter calls bindItemViews before setting the
 * texts, the logo and its own fade of the root view for removed items, so the two fades stack: a
 * removed, disallowed channel shows at 0.5 × 0.5 = 0.25 opacity.
 */
package dial

import app.image.ImageLoader
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.milevo.android.data.model.ChannelListItem
import com.milevo.tivify.app.tv.R
import app.providers.UserCapabilitiesControllerProvider as UserCapabilitiesProvider
import access.AccessPolicy

/**
 * Presenter for a channel in the dial list.
 * Applies focus styling and dims channels that the user's plan does not give access to.
 */
class DialChannelPresenter(
    userPlanCapabilitiesControllerProvider: UserCapabilitiesProvider,
    imageLoader: ImageLoader
) : DialItemPresenter(imageLoader) {

    /**
     * Fetched once when the presenter is built and reused for every bind.
     */
    private val capabilities: AccessPolicy = userPlanCapabilitiesControllerProvider.get()
    private val thinTypeface = Typeface.create("sans-serif-thin", Typeface.NORMAL)
    private val regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL)

    override val layoutResId: Int
        get() = R.layout.dial_item_default

    override fun bindItemViews(
        view: View,
        dialTextView: TextView,
        channelNameTextView: TextView,
        channelLogoImageView: ImageView,
        item: ChannelListItem
    ) {
        // Set on every bind, replacing the listener of a recycled view; the style is applied only
        // when focus changes, not during the bind itself.
        view.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            updateViewStyle(channelNameTextView, dialTextView, hasFocus)
        }

        val alpha = (
            if (capabilities.isChannelAllowed(item.channel.id)) {
                1.0f
            } else {
                0.5f
            }
            )

        dialTextView.alpha = alpha
        channelNameTextView.alpha = alpha
        channelLogoImageView.alpha = alpha
    }

    fun updateViewStyle(channelNameTV: TextView, dialTV: TextView, hasFocus: Boolean) {
        // Focused entries get the accent color with the regular face, unfocused ones white with
        // the thin face; only the name changes typeface, while both texts share the color.
        val textColorAttr = if (hasFocus) R.color.accent else android.R.color.white

        val titleTypeface = if (hasFocus) {
            regularTypeface
        } else {
            thinTypeface
        }

        channelNameTV.typeface = titleTypeface
        @ColorInt val textColor = ContextCompat.getColor(channelNameTV.context, textColorAttr)
        channelNameTV.setTextColor(textColor)
        dialTV.setTextColor(textColor)
    }
}
