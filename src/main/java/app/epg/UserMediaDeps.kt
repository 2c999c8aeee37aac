package app.epg

import app.tasks.MediaApi
import app.tasks.UserRepository
import com.milevo.android.data.model.PaginatedEventsRow
import io.reactivex.rxjava3.core.Single

/**
 * Holds the user and media repositories for media type selection.
 */
class UserMediaDeps(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
) {
    /** The content rows of the "more content" section, as the user's restriction allows. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Single<List<PaginatedEventsRow>> =
        userRepository.getUser().flatMap { MediaTypeSelector(this).apply(it) as Single<List<PaginatedEventsRow>> }
}
