package analytics

/** The app's analytics: screens shown and events the user causes. */
interface AnalyticsManager {
    fun trackEvent(name: String, params: Map<String, String>)

    fun trackScreen(className: String, screenName: String)

    /** Forgets the signed-in user: what follows is tracked in a new session. */
    fun resetUser()
}
