package app.epg

import app.tasks.MediaApi
import app.tasks.UserRepository
import com.milevo.android.data.model.Slider
import io.reactivex.rxjava3.core.Single

/**
 * The sliders of the "more content" section for the current user's profile.
 */
class GetMoreContentSlidersUseCase(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
) {
    operator fun invoke(): Single<List<Slider>> =
        userRepository.getUser().flatMap { user -> mediaRepository.getSectionSliders(user.profile.id) }
}
