/*
 * Publishes a WatchLater analytics event for a copy of the event with kind WatchLater, then a
 * toast message, both on the shared Analytics.events stream and in that order.
 */
package eventactions

import analytics.Analytics
import analytics.AnalyticsEvents
import app.events.UiMessages
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R

class WatchLaterAction(val event: Event) : Function0<Unit> {
    override fun invoke() {
        val watchLater = AnalyticsEvents.WatchLater(event.copy(kind = Event.Kind.WatchLater))
        val events = Analytics.events
        events.onNext(watchLater)
        events.onNext(UiMessages.Toast(R.string.watch_later_ok))
    }
}
