/*
 * Turns a search text into suggestion rows for the content provider. searchByName resolves a
 * single channel. searchChannels scans every channel by dial number or by normalized title and
 * name. When those matches fall short of the limit, it appends program suggestions that
 * SearchResultMapper builds from a second channel load zipped with the show search. Both methods
 * wait on their Rx sources with blockingGet.
 */
package com.milevo.tvapp.provider

import android.content.Intent
import android.media.tv.TvContract
import android.text.TextUtils
import com.milevo.android.data.model.Channel
import app.epg.ChannelMediaDeps
import io.reactivex.rxjava3.schedulers.Schedulers
import app.log.Logger
import providers.StringProvider
import usecase.FindOneChannelByNameUseCase
import usecase.GetChannelsUseCase
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ChannelSearcher(
    val findOneChannelByName: FindOneChannelByNameUseCase,
    val getChannelsUseCase: GetChannelsUseCase,
    val eventUseCases: ChannelMediaDeps,
    val resources: StringProvider,
    val logger: Logger
) {

    /**
     * Builds a live channel row whose intent opens channelUrl. productionYear is the current year.
     * durationMillis is -1, which is non-zero, so the provider writes it into the duration column
     * as "-1".
     */
    fun toSuggestion(channel: Channel) =
        TvContentProvider.SearchSuggestion(
            channelId = channel.channelId,
            channelNumber = channel.dial.toString(),
            title = channel.title,
            description = "",
            contentType = "vnd.android.cursor.item/channel",
            cardImage = channel.logoUrl,
            intentAction = Intent.ACTION_VIEW,
            intentData = channelUrl(channel),
            isLive = true,
            videoWidth = 1920,
            videoHeight = 1080,
            productionYear = Calendar.getInstance().get(Calendar.YEAR).toString(),
            durationMillis = -1,
            playbackPosition = 100
        )

    fun searchByName(query: String): List<TvContentProvider.SearchSuggestion> {
        // blockingGet makes the caller wait for the lookup on the io scheduler. Any error from the
        // lookup is thrown here and reaches the provider's catch.
        val channel = findOneChannelByName(query)
            .subscribeOn(Schedulers.io())
            .blockingGet()
        return listOf(toSuggestion(channel))
    }

    /**
     * Channel matches come first and shows after, cut to limit. For example, limit 10 with 4
     * channel matches leaves room for 6 program suggestions.
     */
    fun searchChannels(query: String, limit: Int): List<TvContentProvider.SearchSuggestion> {
        val channels = getChannelsUseCase()
            .subscribeOn(Schedulers.io())
            .blockingGet()
        val matchingChannels = ArrayList<TvContentProvider.SearchSuggestion>()
        run channelsLoop@{
            // A digits-only query that differs from this channel's dial falls through to the name
            // search. So query "12" against dial 5 still matches a title containing "12".
            channels.forEach { channel ->
                // exact channel number query
                if (TextUtils.isDigitsOnly(query) && channel.dial == query.toIntOrNull()) {
                    matchingChannels.add(toSuggestion(channel))
                    // The scan stops at a fixed 20 matches whatever limit was passed.
                    // return@channelsLoop leaves the whole run block, so the log call below is
                    // skipped in that case.
                    if (matchingChannels.size >= 20) {
                        return@channelsLoop
                    }
                } else {
                    // search by name
                    var addChannel = false
                    arrayOf(
                        // channel title
                        channel.title,
                        // channel name
                        channel.name
                    ).forEach {
                        // Once one field has matched, the other is skipped, so a non-matching name
                        // cannot reset addChannel to false.
                        if (addChannel)
                            return@forEach
                        if (!it.isNullOrEmpty() && query.isNotEmpty()) {
                            // Both sides are normalized, so title "BBC One" becomes "bbcone" and
                            // matches the query "bbc-one" or "B.B.C one".
                            addChannel = normalize(it)
                                .contains(normalize(query))
                        }
                    }
                    if (addChannel) {
                        matchingChannels.add(toSuggestion(channel))
                        if (matchingChannels.size >= 20) {
                            return@channelsLoop
                        }
                    }
                }
            }

            logger.log("TVUpSearch", "Channels found [query=$query] - [limit=20]: $matchingChannels", Logger.LogLevel.INFO)
        }

        // if number of find channels equal max limit, no need to check for shows/events
        if (matchingChannels.size >= limit)
            return matchingChannels

        // pair all channels with the show search results and map their events to suggestions
        val showResults = getChannelsUseCase()
            .zipWith(eventUseCases(query)) { allChannels, searchResults -> Pair(allChannels, searchResults) }
            .map(SearchResultMapper(this))
            .blockingGet()

        // The show search above loads the channel list a second time. It has no subscribeOn, so it
        // subscribes on the calling thread.
        val suggestions = ArrayList<TvContentProvider.SearchSuggestion>()
        suggestions.addAll(matchingChannels)
        suggestions.addAll(showResults)

        return if (suggestions.size > limit) {
            suggestions.subList(0, limit)
        } else {
            suggestions
        }
    }


    /**
     * The dial number is passed to buildChannelUri as the channel ID, and channelId is added as a
     * query parameter. SearchResultMapper reuses this for live events.
     */
    fun channelUrl(channel: Channel) =
        TvContract.buildChannelUri(channel.dial.toLong()).buildUpon()
            .appendQueryParameter("channelId", channel.channelId)
            .build().toString()

    companion object {
        // Compiled once on the first normalize call. It matches runs of whitespace, dots, commas,
        // semicolons, colons, quotes and hyphens.
        val separatorPattern by lazy { "[\\s\\.,;:'\"\\-]+".toRegex() }

        // lowercases the input and strips whitespace and punctuation separators
        fun normalize(input: String): String {
            return input
                .lowercase(Locale.getDefault())
                .replace(separatorPattern, "")
        }
    }
}
