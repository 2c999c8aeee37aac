/*
 * Every tracking call is logged and then wrapped as one call on the plugin's app analytics. send
 * queues that call while the plugin offers no app analytics; once it does, send replays the queue
 * in arrival order before the new call. Events get two extra dimensions, platform and app package,
 * which replace any params of the same names.
 */
package deviceinfo

import analytics.AnalyticsManager
import android.content.Context
import app.log.Logger
import com.npaw.NpawPluginProvider
import com.npaw.analytics.app.AppAnalytics
import platform.PlatformProvider

/**
 * The app's [AnalyticsManager]: screens and events go to NPAW app analytics. Until the NPAW plugin
 * is set up they wait (the last [MAX_PENDING]) and go out with the first call after that.
 */
class DeviceInfoReporter(
    context: Context,
    private val platformProvider: PlatformProvider,
    private val logger: Logger
) : AnalyticsManager {

    private val appPackage = context.packageName
    private val pending = ArrayDeque<(AppAnalytics) -> Unit>()

    override fun trackEvent(name: String, params: Map<String, String>) {
        // A copy, so the caller's map stays as it was, with insertion order kept.
        val dimensions = LinkedHashMap(params)
        dimensions["platform"] = platformProvider.platform().toString()
        dimensions["app"] = appPackage
        send("event $name") { it.fireEvent(name, dimensions) }
    }

    override fun trackScreen(className: String, screenName: String) {
        send("screen $screenName ($className)") { it.fireNav(screenName) }
    }

    override fun resetUser() {
        // The username is cleared at once rather than queued; with no plugin instance this step
        // does nothing.
        NpawPluginProvider.getInstance()?.username = null
        send("reset user") { it.end() }
    }

    @Synchronized
    private fun send(what: String, call: (AppAnalytics) -> Unit) {
        logger.log(TAG, what)
        val appAnalytics = NpawPluginProvider.getInstance()?.appAnalytics
        if (appAnalytics == null) {
            // A full queue drops its oldest call: the 101st waiting call pushes out the first.
            if (pending.size == MAX_PENDING) pending.removeFirst()
            pending.addLast(call)
            return
        }
        while (pending.isNotEmpty()) pending.removeFirst()(appAnalytics)
        call(appAnalytics)
    }

    private companion object {
        const val TAG = "AnalyticsManager"
        const val MAX_PENDING = 100
    }
}
