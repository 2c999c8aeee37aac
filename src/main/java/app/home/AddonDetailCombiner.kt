package app.home

import com.milevo.android.data.model.AddonDetail

/**
 * Builds the addon screen data for one addonId from its detail and whether the user is anonymous.
 */
class AddonDetailCombiner(
    val source: HomeContentSource,
    val addonId: String,
) : gi.e<Pair<AddonDetail, Boolean>, ei.o_2<*>> {
    override fun apply(combined: Pair<AddonDetail, Boolean>): ei.o_2<*> {
        val (addonDetail, isUserAnonymous) = combined
        val iso = source.deviceSpecProvider.getIso()
        // Anonymous users get the anonymous category and genre endpoints. Both kinds of request
        // use the same iso from getIso().
        val addonCategories = if (isUserAnonymous)
            source.mediaApi.getAnonymousAddonCategories(addonId, iso).s(emptyList())
        else
            source.mediaApi.getAddonCategories(addonId, iso)
        val addonGenres = if (isUserAnonymous)
            source.mediaApi.getAnonymousAddonGenres(addonId, iso).s(emptyList())
        else
            source.mediaApi.getAddonGenres(addonId, iso)
        val content = addonDetail.details.contentPath
        // The CDN list is used first; the addon's channels are the fallback on error
        val channelAndEvents = source.cdnSync.load(content)
            .n(TvChannelFilter2)
            .j(ChannelIdsMapper(source))
            .n(ChannelEventJoiner(source))
            .q(
                source.mediaApi.getAddonChannels(addonId)
                    .n(TvChannelFilter)
                    .j(ChannelEventPairer(source))
                    .n(ChannelEventJoiner2(source))
                    .r { emptyList<Any>() }
            )
        // The Triple holds categories, genres and channels in that order, so swapping the lambda's
        // arguments changes its meaning.
        return ei.o_2.v(
            addonCategories,
            addonGenres,
            channelAndEvents
        ) { categories, genres, channels -> Triple(categories, genres, channels) }
    }
}
