package app.home

import app.tasks.MediaRepository
import com.milevo.android.data.entity.user.RecordingEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.HttpException

class RecordingSource(val mediaRepository: MediaRepository) {

    fun getRecording(eventId: String): Single<RecordingEntity> {
        // Passes the request straight to the repository, with no guest check here.
        return mediaRepository.getRecording(eventId)
    }

    /**
     * The event's recording; when the event has none (the backend answers 404), an entry without
     * id and status, so that a recording can be set from it.
     */
    fun get(eventId: String): Single<RecordingEntity> =
        getRecording(eventId).onErrorResumeNext { error ->
            if (error is HttpException && error.code() == 404) Single.just(RecordingEntity("", eventId, null, null))
            else Single.error(error)
        }

}
