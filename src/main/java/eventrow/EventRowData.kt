package eventrow

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo

/**
 * What a row shows of an event: the event, its source and whether the parental check lets it play.
 */
data class EventRowData(
    val event: Event,
    val source: MinimalSourceInfo?,
    val isAccessAllowed: Boolean = true
) {

    fun withAccessAllowed(allowed: Boolean): EventRowData = copy(isAccessAllowed = allowed)

    companion object {
        fun from(event: Event, source: MinimalSourceInfo?): EventRowData = EventRowData(event, source)
    }
}
