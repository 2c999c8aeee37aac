/*
 * Second stage of the home-sections load. It takes promos, events and TV channels out of a Triple,
 * fetches categories and genres together, and hands all five to HomeSectionsMapper.
 */
package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.SliderEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Singles

class CategoryGenreZipper(val loader: HomeSectionsRepository) : Function<Triple<*, *, *>, Single<Any>> {
    override fun apply(zipperArgument: Triple<*, *, *>): Single<Any> {
        // These casts are unchecked, so the Triple must hold the lists in this order, which
        // matches the order ContentStreamLoader zips them in. A wrong element type would only fail
        // later, when an element is used.
        val promos = zipperArgument.first as List<SliderEntity>
        val events = zipperArgument.second as List<SectionShowsEntity>
        val tvChannels = zipperArgument.third as List<ChannelEntity>
        
        val categories: Single<List<MediaCategory>> = loader.mediaInfoRepository.getCategories()
        val genres: Single<List<MediaGenre>> = loader.mediaInfoRepository.getGenres()
        
        return Singles.zip(
            categories,
            genres
        ).map(HomeSectionsMapper(tvChannels, promos, events))
    }
}
