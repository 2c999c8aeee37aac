/*
 * Maps an incoming channel list to an advanced search for the carrier id fixed at construction,
 * and returns the Single from MediaApi.searchAdvanced.
 */
package app.epg

internal class CarrierChannelsMapper(
    private val deps: FeedDeps,
    private val carrierId: String,
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(channels: Any): Any {
        @Suppress("UNCHECKED_CAST")
        return deps.mediaRepository.searchAdvanced(carrierId, channels as List<com.milevo.android.data.model.Channel>)
    }
}
