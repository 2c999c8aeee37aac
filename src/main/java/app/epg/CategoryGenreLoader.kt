/*
 * Turns the category and genre lists paired by MediaCatalogLoader into a raw-events request for
 * the held channels, made through the parent's media repository. Any input that is not such a Pair
 * fails the cast.
 */
package app.epg

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import io.reactivex.rxjava3.functions.Function

class CategoryGenreLoader(
    val parent: MediaCatalogLoader,
    val channels: List<Channel>,
) : Function<Any, Any> {
    val page = 1
    val pageSize = 20

    override fun apply(value: Any): Any {
        val (categories, genres) =
            value as Pair<List<MediaCategory>, List<MediaGenre>>
        return parent.mediaRepository
            .getRawEvents(
                channels = channels,
                categories = categories,
                genres = genres,
            )
    }
}
