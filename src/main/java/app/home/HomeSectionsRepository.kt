/*
 * Loads a home corner section for a key, then refreshes each channel card's event from that
 * channel's guide. The user is fetched first, and ContentStreamLoader and CategoryGenreZipper
 * produce the section. withAiringEvents then replaces only the channels list, leaving promotions
 * and content untouched.
 */
package app.home

import ad.CdnSync
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.Slider
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Singles
import com.milevo.android.data.entity.media.mapper.EventEntityMapper
import com.milevo.android.data.model.currentEvent
import app.tasks.MediaInfoRepository
import app.tasks.UserRepository
import xc.MediaApi

/**
 * invoke expects ContentStreamLoader to emit a Triple and CategoryGenreZipper to return a
 * CornerSection; any other type throws ClassCastException, which surfaces as an error on the
 * returned Single. withAiringEvents requests page 0 for one channel at a time and keeps the card
 * order. If a request fails, that card is kept as it was rather than failing the section.
 */
class HomeSectionsRepository(
    val userRepository: UserRepository,
    val deviceSpecProvider: DeviceSpecProvider,
    val mediaInfoRepository: MediaInfoRepository,
    val mediaApi: MediaApi,
    val cdnSync: CdnSync,
) {

    /** The corner [key] for the current user (a guest gets the guest corner). */
    operator fun invoke(key: String): Single<CornerSection> =
        userRepository.getUser().flatMap<Any>(ContentStreamLoader(this, key))
            .flatMap { CategoryGenreZipper(this).apply(it as Triple<*, *, *>) }.map { it as CornerSection }
            .flatMap { withAiringEvents(it) }

    /** The corner with each channel card showing what its channel airs now, from the channel's guide. */
    private fun withAiringEvents(section: CornerSection): Single<CornerSection> =
        Singles.zip(mediaInfoRepository.getCategories(), mediaInfoRepository.getGenres()).flatMap { (categories, genres) ->
            Observable.fromIterable(section.channels).concatMapSingle { card ->
                mediaApi.getChannelEvents(card.channel.id, 0)
                    .map { ChannelCardWithEvent(card.channel, card.channel.currentEvent(EventEntityMapper.toEvents(it, categories, genres, null))) }
                    .onErrorReturnItem(card)
            }.toList()
        }.map { section.copy(channels = it) }

    /**
     * withAiringEvents copies this with a new channels list, so promotions and content pass
     * through unchanged.
     */
    data class CornerSection(
        val promotions: List<Slider>,
        val channels: List<ChannelCardWithEvent>,
        val content: List<PaginatedEventsRow>
    )
}
