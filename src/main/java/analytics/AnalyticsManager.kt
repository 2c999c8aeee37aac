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
}
