package dial

import app.image.ImageLoader
import app.image.ImageRequest
import app.image.ImageSource
import androidx.leanback.widget.Presenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.milevo.android.data.model.ChannelListItem
import com.milevo.tivify.app.tv.R
import java.util.LinkedHashSet

/**
 * Base [Presenter] for the dial channel list.
 * Binds the dial number, channel name and channel logo, and delegates the
 * layout and the presenter-specific styling to subclasses.
 */
abstract class DialItemPresenter(
    private val imageLoader: ImageLoader
) : Presenter() {

    /** Applies the presenter-specific styling to the item views of the given channel. */
    abstract fun bindItemViews(
        view: View,
        dialTextView: TextView,
        channelNameTextView: TextView,
        channelLogoImageView: ImageView,
        item: ChannelListItem
    )

    /** Resource ID of the layout to inflate for this presenter. */
    abstract val layoutResId: Int

    /** Inflates the presenter's layout. */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        return ViewHolder(view)
    }

    /** Binds channel data to the view holder: dial number, name, logo, and style. */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val v = viewHolder.view
        val dialTextView = v.findViewById<TextView>(R.id.dialTV)!!
        val channelNameTextView = v.findViewById<TextView>(R.id.channelNameTV)!!
        val channelLogoImageView = v.findViewById<ImageView>(R.id.channelLogoIV)!!
        // Items of any other type are left unbound, so the views keep whatever a previous bind set
        // on them.
        val channelListItem = item as? ChannelListItem ?: return

        // Subclass styling runs before the shared text and logo binding below.
        bindItemViews(
            v,
            dialTextView,
            channelNameTextView,
            channelLogoImageView,
            channelListItem
        )

        dialTextView.text = channelListItem.channel.dial.toString()
        channelNameTextView.text = channelListItem.channel.title

        val width = viewHolder.view.context.resources
            .getDimensionPixelSize(R.dimen.dial_channel_list_width)
        // A channel without a logo URL still triggers a load, with an empty URL.
        val url = channelListItem.channel.logoUrl.orEmpty()
        val transformations = LinkedHashSet<ImageRequest.Transformation>()
        val source = ImageSource.UrlSource(url)
        // Resize only when the dimension resolves to a positive pixel size. The logo is requested
        // as a square, for example 120 × 120 for a width of 120 px; otherwise no transformation is
        // applied.
        if (width > 0) {
            transformations.add(ImageRequest.Transformation.Resize(width, width))
        }
        val imageRequest = ImageRequest(source, null, null, null, null, transformations.toSet())

        imageLoader.load(imageRequest, channelLogoImageView)

        // This dims the whole row, on top of any alpha the subclass set on the child views.
        if (channelListItem.isRemoved) {
            v.alpha = 0.5f
        } else {
            v.alpha = 1f
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
