/*
 * Turns the zipped pair of all channels and show search results into program suggestions, one per
 * event whose channel is found, kept in event order. It borrows channelUrl, logger and resources
 * from the ChannelSearcher that created it.
 */
package com.milevo.tvapp.provider

import android.content.Intent
import android.net.Uri
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.SearchShowsResult
import com.milevo.tivify.app.tv.R
import io.reactivex.rxjava3.functions.Function
import app.log.Logger
import java.util.concurrent.TimeUnit

class SearchResultMapper(val searcher: ChannelSearcher) :
    Function<Pair<List<Channel>, List<SearchShowsResult>>, List<TvContentProvider.SearchSuggestion>> {
    override fun apply(t: Pair<List<Channel>, List<SearchShowsResult>>): List<TvContentProvider.SearchSuggestion> {
        val (channels, searchResults) = t

        val results = mutableListOf<TvContentProvider.SearchSuggestion>()
        // Only the first search result's events are read. An empty result list makes first()
        // throw, and that error reaches the provider's catch through blockingGet.
        for (event in searchResults.first().getEvents()) {

            // An event whose channelId matches no loaded channel is logged as a warning and left
            // out.
            val channel = channels.find { it.channelId == event.channelId }
            if (channel == null) {
                searcher.logger.log("TVUpSearch", "channel with id ${event.channelId} not found at repository", Logger.LogLevel.WARN)
                continue
            }

            // Live events open the channel URI. Other events get a deep link of scheme, authority,
            // vod path segment and contentId, all taken from string resources. A 45-minute event
            // gives durationMillis 2,700,000, and a missing startDate leaves productionYear null.
            val suggestion = TvContentProvider.SearchSuggestion(
                channelId = channel.channelId,
                channelNumber = channel.dial.toString(),
                title = event.title,
                description = event.synopsis ?: event.description,
                contentType = "vnd.android.cursor.item/program",
                cardImage = event.imageUrl,
                intentAction = Intent.ACTION_VIEW,
                intentData = if (event.isLive) searcher.channelUrl(channel) else Uri.Builder()
                    .scheme(searcher.resources.getString(R.string.deepLinkScheme))
                    .authority(searcher.resources.getString(R.string.authorities))
                    .appendPath(searcher.resources.getString(R.string.deep_link_path_segment_vod))
                    .appendPath(event.contentId)
                    .build().toString(),
                isLive = event.isLive,
                videoWidth = 1920,
                videoHeight = 1080,
                productionYear = event.startDate?.let { java.util.Calendar.getInstance().apply { time = it }.get(java.util.Calendar.YEAR).toString() },
                durationMillis = TimeUnit.MINUTES.toMillis(event.durationMinutes)
            )
            results.add(suggestion)

        }
        return results
    }
}
