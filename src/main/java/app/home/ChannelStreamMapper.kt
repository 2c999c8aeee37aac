/*
 * Decides how to request playback for a channel that StreamUrlResolver has fetched. It uses either
 * the channel's external stream URL or the event and channel ids the resolver passed in, and sends
 * the referer in both cases.
 */
package app.home

import com.milevo.android.data.model.Channel

class ChannelStreamMapper(
    private val resolver: StreamUrlResolver,
    private val primaryId: String?,
    private val secondaryId: String?
) : io.reactivex.rxjava3.functions.Function<Channel, io.reactivex.rxjava3.core.Completable> {
    override fun apply(channel: Channel): io.reactivex.rxjava3.core.Completable {
        return when {
            // The external URL is used only when the channel has one and internal streaming is not
            // allowed, and then all ids are sent as null. Otherwise the ids go through and the URL
            // is null.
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
