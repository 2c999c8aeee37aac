/*
 * Stateless filter that keeps only TV channels, in their original order. An empty input gives an
 * empty list.
 */
package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.Channel

object TvChannelFilter : io.reactivex.rxjava3.functions.Function<List<ChannelEntity>, List<ChannelEntity>> {
    override fun apply(channels: List<ChannelEntity>): List<ChannelEntity> {
        return channels.filter { it.type === Channel.Type.TV }
    }
}
