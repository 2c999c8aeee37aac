/*
 * Maps the stored last-shows entities into LastShows models once categories and genres arrive as a
 * pair, categories first and genres second. It passes the held grouping, or GroupBy.Unknown when
 * none was given.
 */
package app.tasks

import com.milevo.android.data.entity.media.LastShowsEntity
import com.milevo.android.data.entity.media.mapper.LastShowsEntityMapper
import com.milevo.android.data.model.GroupBy
import com.milevo.android.data.model.LastShows
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre

class LastShowsGrouping(
    private val entities: List<LastShowsEntity>,
    private val groupBy: GroupBy?,
) : io.reactivex.rxjava3.functions.Function<Pair<List<MediaCategory>, List<MediaGenre>>, List<LastShows>> {
    override fun apply(params: Pair<List<MediaCategory>, List<MediaGenre>>): List<LastShows> =
        LastShowsEntityMapper.toLastShows(entities, params.first, params.second, groupBy ?: GroupBy.Unknown, null)
}
