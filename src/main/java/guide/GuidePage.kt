/*
 * Builds the guide's rows by loading the user's channels, sorting them by dial and fetching each
 * channel's now list, then making one row per channel with events, titled by the channel's title
 * or else its name, whose cards show each event's title and channel name.
 */
package guide

import androidx.leanback.widget.Row
import app.di.AppComponent
import app.home.sections.RowsPage
import app.home.sections.TitleCardPresenter
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.core.Single
import yc.AnalyticsEvents

/**
 * The guide page: a row per channel with its events that have not ended.
 */
class GuidePage : RowsPage() {

    override fun loadRows(component: AppComponent): Single<List<Row>> {
        val mediaRepository = component.h()
        return component.contentRepositoryProvider.get().userChannels()
            .flatMap { channels -> mediaRepository.getChannelNowList(channels.sortedBy { it.dial }) }
            .map { list ->
                val presenter = TitleCardPresenter { item -> (item as Event).let { Pair(it.title, it.channelName) } }
                // Filtering before indexing keeps row ids consecutive: with channels A (no
                // events), B and C, B gets id 0 and C gets id 1.
                list.filter { it.events.isNotEmpty() }.mapIndexed { index, now ->
                    row(index.toLong(), now.channel.title ?: now.channel.name, presenter, now.events)
                }
            }
    }

    /**
     * Items that are not events give null.
     */
    override fun eventFor(item: Any): AnalyticsEvents? = (item as? Event)?.let { AnalyticsEvents.EventSelected(it) }
}
