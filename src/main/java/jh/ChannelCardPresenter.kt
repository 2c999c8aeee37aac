package jh

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import app.image.ImageLoader
import app.image.ImageRequest
import app.providers.UserCapabilitiesControllerProvider
import channels.ChannelManager
import com.milevo.android.data.model.Channel

/**
 * Card of a channel in the leanback rows: its logo and name, dimmed when the user's plans don't
 * allow it, marked as selected when it is the channel last watched.
 */
class ChannelCardPresenter(
    private val channelManager: ChannelManager,
    private val imageLoader: ImageLoader,
    private val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider
) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ImageCardView(parent.context).apply { isFocusable = true })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val channel = (item as? com.milevo.android.data.model.ChannelCardWithEvent)?.channel ?: item as Channel
        val card = viewHolder.view as ImageCardView
        card.titleText = channel.title ?: channel.name
        card.isSelected = channelManager.lastWatchedChannel()?.id == channel.id
        card.alpha = if (userCapabilitiesControllerProvider.get().isChannelAllowed(channel.id)) 1f else 0.5f
        channel.logoUrl?.let { imageLoader.load(ImageRequest.ImageSourceFactory.fromUrl(it), card.mainImageView) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ImageCardView).mainImage = null
    }
}
