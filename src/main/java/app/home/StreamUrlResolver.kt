package app.home

import app.providers.RefererProvider
import app.providers.UserCapabilitiesControllerProvider
import app.tasks.ChannelRepository
import app.tasks.UserRepository

class StreamUrlResolver(
    val userRepository: UserRepository,
    private val channelRepository: ChannelRepository,
    private val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    private val refererProvider: RefererProvider
) {

    fun getCapabilities() = userCapabilitiesControllerProvider.getController()
    fun getReferer(): String = refererProvider.getReferer()

    /**
     * An explicit streamUrl wins over every other argument. A channelId with no capability loads
     * the channel and leaves the choice to ChannelStreamMapper. Any other case requests by eventId
     * and capability value, and ignores channelId.
     */
    fun resolve(
        eventId: String? = null,
        channelId: String? = null,
        capability: Capability? = null,
        streamUrl: String? = null
    ): io.reactivex.rxjava3.core.Completable =
        when {
            streamUrl != null -> userRepository.requestPlayback(null, null, null, streamUrl, getReferer())
            channelId != null && capability == null -> channelRepository.getChannel(channelId).flatMapCompletable(
                ChannelStreamMapper(this, eventId, channelId)
            )
            else -> userRepository.requestPlayback(
                eventId,
                null,
                capability?.value,
                null,
                getReferer()
            )
        }

    /**
     * value is the string sent with the playback request; renaming it changes the request.
     */
    enum class Capability(val value: String) {
        Record("record"),
        StartOver("startOver"),
        Chromecast("chromecast"),
        ChannelOrdering("channelOrdering"),
        Geoblocking("geoblocking"),
        DiskAllocation("diskAllocation")
    }
}
