package app.usecase

import app.tasks.MediaApi
import com.milevo.android.data.model.EventChapters
import io.reactivex.rxjava3.core.Single

/** The seasons of a series, each with its episodes. */
class GetSeriesSeasonsWithEpisodesUseCase(private val mediaApi: MediaApi) {
    operator fun invoke(seriesId: String): Single<List<EventChapters>> = mediaApi.getChapterList(seriesId)
}
