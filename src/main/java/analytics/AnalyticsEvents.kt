package analytics

import com.milevo.android.data.model.Event

/** What the user did, as the analytics bus carries it. */
sealed class AnalyticsEvents {
    /** The channel changed; isEvent when an event (not a key) changed it. */
    data class ChannelChange(val isEvent: Boolean) : AnalyticsEvents()

    data class EventSelected(val event: Event) : AnalyticsEvents()

    /** The parental PIN was confirmed. */
    object AnalyticsPinEvent : AnalyticsEvents()

    /** The show went on the user's watch-later list. */
    data class WatchLater(val event: Event) : AnalyticsEvents()

    /** The player was closed. */
    class PlayerClosed : AnalyticsEvents()
}
