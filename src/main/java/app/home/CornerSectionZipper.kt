/*
 * Takes a Triple shaped like AddonDetailCombiner's output, fetches categories and genres from the
 * media info repository, and lets CornerSectionAssembler build the addon section from all of them.
 */
package app.home

import app.home.CornerSectionSource as HomeContentSource
import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.model.SliderEntity

class CornerSectionZipper(val source: HomeContentSource) :
    io.reactivex.rxjava3.functions.Function<Triple<List<SliderEntity>, List<SectionShowsEntity>, List<HomeContentSource.ChannelEventPair>>, io.reactivex.rxjava3.core.Single<HomeContentSource.AddonSection>> {
    override fun apply(combined: Triple<List<SliderEntity>, List<SectionShowsEntity>, List<HomeContentSource.ChannelEventPair>>): io.reactivex.rxjava3.core.Single<HomeContentSource.AddonSection> {
        val (promotions, content, channelsWithEvent) = combined

        val categories = source.mediaInfoRepository.getCategories()
        val genres = source.mediaInfoRepository.getGenres()
        // Both lists are fetched again on every call, and an error in either one fails the
        // returned Single.
        val zipped = io.reactivex.rxjava3.kotlin.Singles.zip(categories, genres)
        return zipped.map(CornerSectionAssembler(promotions, content, channelsWithEvent))
    }
}
