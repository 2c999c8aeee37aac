/*
 * Maps a list of channel list items to their channels in the same order, including removed items.
 */
package app.epg

import com.milevo.android.data.model.ChannelListItem

internal val ChannelItemMapper: io.reactivex.rxjava3.functions.Function<Any, Any> = io.reactivex.rxjava3.functions.Function<Any, Any> { items ->
    (items as List<ChannelListItem>).map { it.channel }
}
