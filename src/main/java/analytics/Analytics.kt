package analytics

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * The app's bus: screens post what the user did ([AnalyticsEvents]) for the trackers, and what to
 * tell the user (app.events.UiMessages) for the screen on top.
 */
object Analytics {
    val events: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    val tracker = Tracker()

    class Tracker {
        fun track(event: AnalyticsEvents) {
            events.onNext(event)
        }
    }

    fun trackEvent(event: AnalyticsEvents) {
        tracker.track(event)
    }
}
