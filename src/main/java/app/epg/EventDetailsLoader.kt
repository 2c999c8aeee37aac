package app.epg

import app.tasks.MediaApi
import app.tasks.UserRepository
import com.milevo.android.data.model.DetailedEventWithSimilars
import io.reactivex.rxjava3.core.Single

class EventDetailsLoader(
    val userRepository: UserRepository,
    val mediaRepository: MediaApi,
) {
    /**
     * Return event details for the given id. For anonymous users the lookup also takes their
     * membership id.
     */
    fun loadEventDetails(eventId: String): Single<DetailedEventWithSimilars> =
        userRepository.getUser().flatMap { user ->
            if (user.isAnonymous()) {
                // An anonymous lookup needs the membership id and calls getDetailedEvent rather
                // than the similars variant.
                mediaRepository.getDetailedEvent(eventId, user.membership.id)
            } else {
                mediaRepository.getDetailedEventWithSimilars(eventId)
            }
        }
}
