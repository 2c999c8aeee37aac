/*
 * Takes the zipped categories, genres and channel ids and narrows the ids to the user's channel
 * items with filterUserChannels. ChannelSectionsLoader then loads the events matching the
 * categories and genres and keeps those on the narrowed channels.
 */
package app.home

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import com.milevo.android.data.model.User

class UserChannelsZipFunction(
    val source: RepositoryBundle,
    val user: User
) : io.reactivex.rxjava3.functions.Function<Triple<List<MediaCategory>, List<MediaGenre>, List<String>>, io.reactivex.rxjava3.core.Single<List<Event>>> {
    override fun apply(combinedData: Triple<List<MediaCategory>, List<MediaGenre>, List<String>>): io.reactivex.rxjava3.core.Single<List<Event>> {
        val (categories, genres, channelList) = combinedData
        return source.channelRepository
            .filterUserChannels(user, channelList)
            .flatMap(ChannelSectionsLoader(source, categories, genres))
    }
}
