package app.home

import app.tasks.MediaRepository
import com.milevo.android.data.entity.user.RecordingEntity
import io.reactivex.rxjava3.core.Single

class RecordingSource(val mediaRepository: MediaRepository) {

    fun getRecording(eventId: String): Single<RecordingEntity> {
        // Passes the request straight to the repository, with no guest check here.
        return mediaRepository.getRecording(eventId)
    }

    fun get(eventId: String): Single<RecordingEntity> = getRecording(eventId)

}
