package app.epg

import ad.CdnSync
import app.tasks.MediaInfoRepository
import app.tasks.UserRepository
import device.DeviceSpecProvider
import io.reactivex.rxjava3.core.Single

/**
 * The sliders of the movies section, kept to the channels whose names are given.
 */
class MoviesSectionSlidersUseCase(
    val mediaInfoRepository: MediaInfoRepository,
    val userRepository: UserRepository,
    val cdnSync: CdnSync,
    val deviceSpecProvider: DeviceSpecProvider,
) {
    /**
     * Neither the backend nor the CDN lists sliders per section and channel, so this fails; the
     * home screen shows the section without sliders then.
     */
    operator fun invoke(channelNames: List<String>): Single<List<Any?>> =
        Single.error(UnsupportedOperationException("movies section sliders: the backend has no data for them"))
}
