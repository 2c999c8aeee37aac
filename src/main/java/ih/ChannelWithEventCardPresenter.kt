package ih

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.milevo.android.data.model.ChannelCardWithEvent

/**
 * Card of a channel with the event on it now: the channel card, with the event's title as its
 * content text.
 */
class ChannelWithEventCardPresenter(private val channelCardPresenter: Presenter) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = channelCardPresenter.onCreateViewHolder(parent)

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = item as ChannelCardWithEvent
        channelCardPresenter.onBindViewHolder(viewHolder, card.channel)
        (viewHolder.view as ImageCardView).contentText = card.event.title
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = channelCardPresenter.onUnbindViewHolder(viewHolder)
}
