/*
 * Stateless mapper that keeps only TV-type channels, in their original order; an empty input gives
 * an empty list.
 */
package app.home

import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.Channel
import io.reactivex.rxjava3.functions.Function

object TvChannelFilter2 : Function<List<ChannelEntity>, List<ChannelEntity>> {
    override fun apply(entityList: List<ChannelEntity>): List<ChannelEntity> {
        return entityList.filter { it.type === Channel.Type.TV }
    }
}
