package app.tasks

import app.api.mapApiErrors
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import io.reactivex.rxjava3.core.Single
import xc.MediaApi

/**
 * The media categories and genres of the backend, kept once fetched.
 */
class MediaInfoRepository(private val mediaApi: MediaApi) {

    @Volatile
    private var categories: List<MediaCategory>? = null

    @Volatile
    private var genres: List<MediaGenre>? = null

    fun getCategories(): Single<List<MediaCategory>> = Single.defer {
        categories?.let { Single.just(it) } ?: mediaApi.getCategories().mapApiErrors().doOnSuccess { categories = it }
    }

    fun getGenres(): Single<List<MediaGenre>> = Single.defer {
        genres?.let { Single.just(it) } ?: mediaApi.getGenres().mapApiErrors().doOnSuccess { genres = it }
    }
}
