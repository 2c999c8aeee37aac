/*
 * Binds an Event to an ImageCardView and sets its title. The content text is the name of the
 * channel looked up by the event's channel id. Opacity comes from the user's capabilities, and the
 * image loads only when a URL exists. Unbinding clears the main image, so a recycled card doesn't
 * keep an old picture.
 */
package ih

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.image.ImageLoader
import app.image.ImageRequest
import app.preferences.PreferenceStore
import app.providers.UserCapabilitiesControllerProvider
import channels.ChannelManager
import com.milevo.android.data.model.Event

/**
 * Card of an event in the leanback rows: its image, title and channel, dimmed when the user's
 * plans don't allow the event.
 */
class EventCardPresenter(
    private val channelManager: ChannelManager,
    private val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    private val imageLoader: ImageLoader,
    private val preferenceStore: PreferenceStore
) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ImageCardView(parent.context).apply { isFocusable = true })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val event = item as Event
        val card = viewHolder.view as ImageCardView
        card.titleText = event.title
        // A channel id the manager doesn't know gives null, so the card shows no channel line.
        card.contentText = channelManager.getChannel(event.channelId)?.name
        // The capabilities are read again on every bind, so a plan change shows on the next
        // rebind.
        card.alpha = if (userCapabilitiesControllerProvider.get().isEventAllowed(event)) 1f else 0.5f
        event.imageUrl?.let { imageLoader.load(ImageRequest.ImageSourceFactory.fromUrl(it), card.mainImageView) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ImageCardView).mainImage = null
    }
}
