package app.home

import com.milevo.android.data.model.Channel

class ChannelStreamMapper(
    private val resolver: StreamUrlResolver,
    private val primaryId: String?,
    private val secondaryId: String?
) : gi.e<Channel, ei.a_2> {
    /**
     * The external URL is used only if the channel has one and internal streaming is off for it.
     * Otherwise the request goes by primaryId and secondaryId.
     */
    override fun apply(channel: Channel): ei.a_2 {
        return when {
            resolver.getCapabilities().hasExternalStream(channel.id) &&
                !resolver.getCapabilities().isInternalStreamAllowed(channel.id) -> resolver.userRepository.requestPlayback(
                null,
                null,
                null,
                resolver.getCapabilities().getExternalStreamUrl(channel.id),
                resolver.getReferer()
            )
            else -> resolver.userRepository.requestPlayback(
                primaryId,
                secondaryId,
                null,
                null,
                resolver.getReferer()
            )
        }
    }
}
