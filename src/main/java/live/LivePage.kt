package live

import androidx.leanback.widget.Row
import app.di.AppComponent
import app.home.sections.RowsPage
import app.home.sections.TitleCardPresenter
import com.milevo.android.data.model.Channel
import com.milevo.tivify.app.tv.R
import io.reactivex.rxjava3.core.Single
import yc.AnalyticsEvents

/**
 * The live page: the user's channels, in dial order.
 */
class LivePage : RowsPage() {

    override fun loadRows(component: AppComponent): Single<List<Row>> =
        component.contentRepositoryProvider.get().userChannels().map { channels ->
            val presenter = TitleCardPresenter { item -> (item as Channel).let { Pair(it.title ?: it.name, it.dial.toString()) } }
            if (channels.isEmpty()) emptyList()
            else listOf(row(0L, getString(R.string.home_row_channels), presenter, channels.sortedBy { it.dial }))
        }

    override fun eventFor(item: Any): AnalyticsEvents? = (item as? Channel)?.let { AnalyticsEvents.ChannelSelected(it.id) }
}
