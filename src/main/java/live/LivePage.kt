package live

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import app.channels.ChannelListAdapter
import app.di.AppComponent
import app.home.sections.RowsPage
import com.milevo.android.data.model.ChannelListItem
import com.milevo.tivify.app.tv.R
import dial.DialChannelPresenter
import io.reactivex.rxjava3.core.Single
import yc.AnalyticsEvents

/**
 * The live page: the dial list of the user's channels, the ones the player zaps through in the
 * same order; it wraps around at both ends. Choosing a channel plays it.
 */
class LivePage : RowsPage() {

    override fun loadRows(component: AppComponent): Single<List<Row>> {
        val channelList = component.playbackManagerProvider.get().channelListSource?.invoke(false) ?: Single.just(emptyList())
        return channelList.map { items ->
            val channels = items.filter { !it.isRemoved && !it.isLocked }.sortedBy { it.order }
            if (channels.isEmpty()) emptyList()
            else {
                val adapter = ChannelListAdapter(DialChannelPresenter(component.playerStateProvider.get(), component.imageLoader()))
                adapter.items.addAll(channels)
                listOf(ListRow(HeaderItem(0L, getString(R.string.home_row_channels)), adapter))
            }
        }
    }

    override fun eventFor(item: Any): AnalyticsEvents? = (item as? ChannelListItem)?.let { AnalyticsEvents.ChannelSelected(it.channel.id) }
}
