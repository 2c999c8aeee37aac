package channellist

import android.os.Handler
import android.os.Looper
import app.playback.ChannelListUpdateHandler
import com.milevo.android.data.model.Channel
import com.milevo.tvapp.playback.PlaybackManager

/**
 * Where a new channel list for [playbackManager] is posted: it takes the list on the main thread,
 * as the channels it zaps through.
 */
class ChannelListPost(private val playbackManager: PlaybackManager) {

    fun post(channels: List<*>) {
        val list = channels.filterIsInstance<Channel>()
        Handler(Looper.getMainLooper()).post { ChannelListUpdateHandler(playbackManager).invoke(list) }
    }
}
