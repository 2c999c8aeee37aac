package events

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

/**
 * The images and channel of an event as the details row shows them; empty URLs where the event
 * has none (the row then falls back to the channel's).
 */
class EventRowData(
    val event: Event,
    val channelId: String,
    val backgroundUrl: String,
    val posterUrl: String,
    val sourceLogoUrl: String
) {
    companion object {
        /** [source] is the channel the event comes from, when known. */
        @JvmStatic
        fun create(event: Event, source: Channel?): EventRowData = EventRowData(
            event,
            event.channelId,
            event.pictures.landscape ?: event.imageUrl ?: "",
            event.posterUrl ?: event.pictures.original ?: "",
            source?.logoUrl ?: event.logos.topLeft ?: ""
        )
    }
}
