/*
 * Maps a Channel to its last shows, looked up by the channel's name; ChannelMediaSource applies it
 * inside flatMap.
 */
package app.epg

import com.milevo.android.data.model.Channel
import io.reactivex.rxjava3.functions.Function

class ChannelNameEventLoader(
    val source: ChannelMediaSource,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val channel = value as Channel
        return source.mediaRepository.getLastShowsByTitle(channel.name)
    }
}
