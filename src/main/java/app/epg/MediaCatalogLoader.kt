/*
 * Loads categories and genres, pairs them, and hands the pair with the channels to
 * CategoryGenreLoader. Whatever that loader returns becomes the emitted value unchanged.
 */
package app.epg

import app.tasks.MediaApi
import app.tasks.MediaInfoRepository
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import io.reactivex.rxjava3.core.Single

class MediaCatalogLoader(
    val mediaRepository: MediaApi,
    val mediaInfoRepository: MediaInfoRepository,
) {
    /**
     * Load categories and genres, then load the events for the given channels.
     */
    fun loadCategoriesAndGenres(channels: List<Channel>): Single<Any> {
        val categories = mediaInfoRepository.getCategories()
        val genres = mediaInfoRepository.getGenres()
        // zip emits only once both Singles succeed; if either fails, the result fails.
        return Single
            .zip(categories, genres) { cats: List<MediaCategory>, g: List<MediaGenre> -> Pair(cats, g) }
            .map(CategoryGenreLoader(this, channels))
    }
}
