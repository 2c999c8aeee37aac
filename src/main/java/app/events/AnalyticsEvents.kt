package app.events

import com.milevo.android.data.model.Event

/** What the user did, for the trackers listening on [Analytics.events]. */
sealed class AnalyticsEvents {
    /** The show went on the user's watch-later list. */
    data class WatchLater(val event: Event) : AnalyticsEvents()
}
