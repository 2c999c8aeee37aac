package app.home

import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.model.SliderEntity

/**
 * Fetches categories and genres, then passes them, with the triple's parts, to
 * CornerSectionAssembler.
 */
class CornerSectionZipper(val source: HomeContentSource) :
    gi.e<Triple<List<SliderEntity>, List<SectionShowsEntity>, List<HomeContentSource.ChannelEventPair>>, ei.o_2<HomeContentSource.SectionContent>> {
    override fun apply(combined: Triple<List<SliderEntity>, List<SectionShowsEntity>, List<HomeContentSource.ChannelEventPair>>): ei.o_2<HomeContentSource.SectionContent> {
        val (promotions, content, channelsWithEvent) = combined

        val categories = source.mediaInfoRepository.getCategories()
        val genres = source.mediaInfoRepository.getGenres()
        // Categories come before genres, matching the pair that CornerSectionAssembler
        // destructures.
        val zipped = ei.o_2.w(ii.a_2.a_3(), categories, genres)
        return qi.m_2(zipped, CornerSectionAssembler(promotions, content, channelsWithEvent))
    }
}
