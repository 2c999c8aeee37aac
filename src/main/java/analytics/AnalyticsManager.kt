package analytics

/** The app's analytics: screens shown and events the user causes. */
interface AnalyticsManager {
    fun trackEvent(name: String, params: Map<String, String>)

    /** [trackEvent] with the values of [params] as text. */
    fun logEvent(name: String, params: android.os.Bundle?) =
        trackEvent(name, params?.keySet()?.associateWith { params.get(it).toString() } ?: emptyMap())

    fun trackScreen(className: String, screenName: String)

    /** Forgets the signed-in user: what follows is tracked in a new session. */
    fun resetUser()

    /**
     * Tracks what the screens post on the app's bus ([Analytics.events]) as events, until the
     * returned subscription is disposed.
     */
    fun trackBusEvents(): io.reactivex.rxjava3.disposables.Disposable =
        Analytics.events.ofType(AnalyticsEvents::class.java).subscribe { event ->
            when (event) {
                is AnalyticsEvents.ChannelChange -> trackEvent("channel_change", mapOf("is_event" to event.isEvent.toString()))
                is AnalyticsEvents.EventSelected -> trackEvent("event_selected", mapOf("event_id" to event.event.eventId()))
                AnalyticsEvents.AnalyticsPinEvent -> trackEvent("pin", emptyMap())
                is AnalyticsEvents.WatchLater -> trackEvent("watch_later", mapOf("event_id" to event.event.eventId()))
                is AnalyticsEvents.PlayerClosed -> trackEvent("player_closed", emptyMap())
            }
        }
}
