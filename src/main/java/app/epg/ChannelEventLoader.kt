/*
 * Fetches the playback event for a channel name by passing the name straight to the media
 * repository.
 */
package app.epg

import app.tasks.MediaApi
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.core.Single

class ChannelEventLoader(
    val mediaRepository: MediaApi,
) {
    fun loadChannelEvent(channelName: String): Single<Event> =
        mediaRepository.getEventForPlayback(channelName)
}
