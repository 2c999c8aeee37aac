/*
 * Combines the held channel and restart flag with a loaded UserPlaybackEntity into a
 * PlaybackAction; any other input makes the cast throw.
 */
package eventactions

import com.milevo.android.data.entity.user.UserPlaybackEntity
import com.milevo.android.data.model.Channel

class PlaybackMapper(
    val channel: Channel, // 0
    val restart: Boolean // 1
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        val playback = t as UserPlaybackEntity
        return ShowsViewModel.PlaybackAction(channel, restart, playback)
    }
}
