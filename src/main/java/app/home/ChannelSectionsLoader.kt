/*
 * Fetches events by the stored categories and genres, then keeps only the events that fall on the
 * incoming channels. The channels narrow the result but not the request, which always covers every
 * channel.
 */
package app.home

import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre

class ChannelSectionsLoader(
    val source: RepositoryBundle,
    val categories: List<MediaCategory>,
    val genres: List<MediaGenre>
) : io.reactivex.rxjava3.functions.Function<List<ChannelListItem>, io.reactivex.rxjava3.core.Single<List<Event>>> {
    override fun apply(channels: List<ChannelListItem>): io.reactivex.rxjava3.core.Single<List<Event>> {
        return source.mediaRepository.getEventsByFilter(categories, genres)
            .map(EventsByChannelFilter(source, channels))
    }
}
