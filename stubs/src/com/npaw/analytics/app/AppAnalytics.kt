// Stand-in for the NPAW plugin's app analytics (com.npaw.analytics.app.AppAnalytics); the plugin is
// not served by any registry. A session (infinity/session/start ... stop) carries navigations and
// events through the plugin's AppAnalyticsNqsRequestHandler.
package com.npaw.analytics.app

import com.npaw.analytics.app.nqs.AppAnalyticsNqsRequestHandler
import com.npaw.core.CoreAnalytics
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepository
import java.util.concurrent.CopyOnWriteArrayList

class AppAnalytics internal constructor(
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository
) {
    private val willSendListeners = CopyOnWriteArrayList<WillSendRequestListener>()
    private var handler: AppAnalyticsNqsRequestHandler? = null

    fun addWillSendRequestListener(listener: WillSendRequestListener) {
        willSendListeners.add(listener)
    }

    /** Starts a session if none is open; [screenName] is its first navigation context. */
    @Synchronized
    fun begin(screenName: String? = null) {
        if (handler != null) return
        val newHandler = AppAnalyticsNqsRequestHandler(
            EventConsumer.APP_ANALYTICS, HttpMethod.POST, coreAnalytics, paramsRepository, willSendListeners
        )
        handler = newHandler
        newHandler.execute(SESSION_START, screenName?.let { mapOf("navContext" to it) } ?: emptyMap())
        newHandler.startBeats()
    }

    @Synchronized
    fun fireNav(screenName: String) {
        begin(screenName)
        handler?.execute(SESSION_NAV, mapOf("navContext" to screenName))
    }

    @Synchronized
    fun fireEvent(eventName: String, dimensions: Map<String, String> = emptyMap()) {
        begin()
        handler?.execute(SESSION_EVENT, LinkedHashMap(dimensions).apply { put("name", eventName) })
    }

    /** Closes the open session; requests already queued are still sent. */
    @Synchronized
    fun end() {
        val current = handler ?: return
        handler = null
        current.stopBeats()
        current.execute(SESSION_STOP)
        current.destroy()
    }

    private companion object {
        const val SESSION_START = "infinity/session/start"
        const val SESSION_NAV = "infinity/session/nav"
        const val SESSION_EVENT = "infinity/session/event"
        const val SESSION_STOP = "infinity/session/stop"
    }
}
