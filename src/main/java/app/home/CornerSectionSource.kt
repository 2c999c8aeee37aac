/*
 * Bundles the device, user, media, event, CDN and API dependencies. AddonDetailLoader reads
 * mediaRepository through its parent reference. The class also declares two value holders for
 * section results.
 */
package app.home

import xc.MediaApi
import ad.CdnSync
import id.EventsDao
import device.DeviceSpecProvider
import app.tasks.MediaInfoRepository
import app.tasks.MediaRepository
import app.tasks.UserRepository
import com.milevo.android.data.entity.channel.ChannelEntity
import com.milevo.android.data.model.ChannelCardWithEvent
import com.milevo.android.data.model.EventEntity
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.Slider

class CornerSectionSource(val deviceSpecProvider: DeviceSpecProvider, val userRepository: UserRepository, val mediaRepository: MediaRepository, val mediaInfoRepository: MediaInfoRepository, val eventsDao: EventsDao, val cdnSync: CdnSync, val mediaApi: MediaApi) {

    /**
     * As a data class, its equality, hashing and copy cover all three lists.
     */
    data class AddonSection(
        val promotions: List<Slider>,
        val content: List<PaginatedEventsRow>,
        val channelCards: List<ChannelCardWithEvent>
    )

    /**
     * The event may be null.
     */
    class ChannelEventPair(val channel: ChannelEntity, val event: EventEntity?)
}
