package analytics

import io.reactivex.rxjava3.subjects.PublishSubject

/** The app's analytics bus: screens post what the user did, the trackers listen. */
object Analytics {
    val events: PublishSubject<AnalyticsEvents> = PublishSubject.create()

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
