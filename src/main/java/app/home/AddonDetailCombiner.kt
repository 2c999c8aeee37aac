/*
 * Turns an addon's detail and the user's anonymous flag into one Single of three lists: the
 * addon's categories, its genres and its channel/event pairs. The categories and genres come from
 * the anonymous or the regular endpoint, chosen by the flag. The channels come first from the CDN
 * file at the addon's content path, with the addon's channel list from the API as the fallback.
 * All three requests are zipped, so a result appears only once each has produced a value.
 */
package app.home

import app.home.CornerSectionSource as HomeContentSource
import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.SliderEntity

class AddonDetailCombiner(
    val source: HomeContentSource,
    val addonId: String,
) : io.reactivex.rxjava3.functions.Function<Pair<AddonDetail, Boolean>, io.reactivex.rxjava3.core.Single<Triple<List<SliderEntity>, List<SectionShowsEntity>, List<HomeContentSource.ChannelEventPair>>>> {
    override fun apply(combined: Pair<AddonDetail, Boolean>): io.reactivex.rxjava3.core.Single<Triple<List<SliderEntity>, List<SectionShowsEntity>, List<HomeContentSource.ChannelEventPair>>> {
        val (addonDetail, isUserAnonymous) = combined
        val iso = source.deviceSpecProvider.getIso()
        // Only the anonymous calls turn a failure into an empty list. A failure on a regular
        // endpoint is passed on and fails the whole zip.
        val addonCategories = if (isUserAnonymous)
            source.mediaApi.getAnonymousAddonCategories(addonId, iso).onErrorReturnItem(emptyList())
        else
            source.mediaApi.getAddonCategories(addonId, iso)
        val addonGenres = if (isUserAnonymous)
            source.mediaApi.getAnonymousAddonGenres(addonId, iso).onErrorReturnItem(emptyList())
        else
            source.mediaApi.getAddonGenres(addonId, iso)
        val content = addonDetail.details.contentPath
        // The CDN list is used first; the addon's channels are the fallback on error
        val channelAndEvents = source.cdnSync.load(content)
            .map(TvChannelFilter2)
            .flatMap(ChannelIdsMapper(source))
            .map(ChannelEventJoiner(source))
            .onErrorResumeWith(
                source.mediaApi.getAddonChannels(addonId)
                    .map(TvChannelFilter)
                    .flatMap(ChannelEventPairer(source))
                    .map(ChannelEventJoiner(source))
                    .onErrorReturn { emptyList() }
            )
        return io.reactivex.rxjava3.core.Single.zip(
            addonCategories,
            addonGenres,
            channelAndEvents
        ) { categories, genres, channels -> Triple(categories, genres, channels) }
    }
}
