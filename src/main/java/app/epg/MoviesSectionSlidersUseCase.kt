package app.epg

import ad.CdnSync
import app.api.mapApiErrors
import app.tasks.MediaInfoRepository
import app.tasks.UserRepository
import com.milevo.android.data.entity.media.mapper.SliderEntityMapper
import com.milevo.android.data.model.MediaCategory
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Single

/**
 * The sliders of the movies section (or of another category's corner), kept to the channels whose
 * names are given.
 */
class MoviesSectionSlidersUseCase(
    val mediaInfoRepository: MediaInfoRepository,
    val userRepository: UserRepository,
    val cdnSync: CdnSync,
    val deviceSpecProvider: DeviceSpecProvider,
) {
    /**
     * The carrier's sliders of the [category]'s corner, movies by default (of an event of it, or
     * of a channel showing it today); an event's slider only when its channel is one of the given
     * names.
     */
    operator fun invoke(channelNames: List<String>, category: MediaCategory.Names = MediaCategory.Names.Cine): Single<List<Any?>> =
        userRepository.mediaApi.getCornerPromotions(category.name, deviceSpecProvider.getDeviceSpec().language)
            .mapApiErrors()
            .flatMap { list ->
                Single.zip(mediaInfoRepository.getCategories(), mediaInfoRepository.getGenres()) { categories, genres ->
                    SliderEntityMapper.toSliders(list, categories, genres)
                }
            }
            .map { sliders -> sliders.filter { slider -> slider.event?.let { it.channelName in channelNames } ?: true } }
}
