/*
 * Takes a Pair of a User and saved channel entries and fetches all channels and the user's list
 * items in parallel. It maps the zipped pair through ChannelListBuilder, which also reads the
 * entries, to the visible channel ids.
 */
package app.epg

import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.model.User

internal class ChannelsAndItemsLoader(
    private val loader: LastShowsLoader,
) : io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.Single<Any>> {

    override fun apply(channelsAndItems: Any): io.reactivex.rxjava3.core.Single<Any> {
        channelsAndItems as Pair<*, *>
        val user = channelsAndItems.first as User
        val items = channelsAndItems.second as List<UserChannelListItemEntity>
        val allChannels = loader.channelRepository.getChannels(user)
        val userChannels = loader.channelRepository.getChannelListItems(user, items)
        return io.reactivex.rxjava3.kotlin.Singles.zip(allChannels, userChannels).map(
            ChannelListBuilder(items, loader),
        )
    }
}
