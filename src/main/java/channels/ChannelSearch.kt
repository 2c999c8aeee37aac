package channels

import app.tasks.ChannelRepository
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import id.AppsDao
import io.reactivex.rxjava3.core.Single

/**
 * Holds the channel repository and the stored apps, the two places a played source is looked up.
 */
class ChannelSearch(val channelRepository: ChannelRepository, val appsDao: AppsDao) {

    /**
     * The source an event plays from: a stored app for an add-on event, else the event's channel.
     * Fails when the source is not found.
     */
    fun getMinimalSourceInfo(event: Event): Single<MinimalSourceInfo> =
        if (event.kind == Event.Kind.Addon) {
            appsDao.getApps().map { apps ->
                val app = apps.firstOrNull { it.appId == event.sourceId }
                    ?: throw NoSuchElementException("No app for source ${event.sourceId}")
                MinimalSourceInfo(app.appId, null, Event.Kind.Addon)
            }
        } else {
            channelRepository.getChannel(event.channelId)
                .map { MinimalSourceInfo(event.sourceId, it.id, event.kind) }
        }
}
