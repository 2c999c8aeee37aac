package deviceinfo

import com.npaw.NpawPluginProvider
import com.milevo.tvapp.AppUnderTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Analytics: the app's AnalyticsManager sends screens and events to NPAW app analytics, which the
 * start sets up for the signed-in user; what is tracked before that waits and goes out after.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private lateinit var app: AppUnderTest

    @Before
    fun setUp() {
        NpawPluginProvider.destroy()
        app = AppUnderTest()
    }

    @After
    fun tearDown() = app.close()

    private fun sentEvents() = NpawPluginProvider.getInstance()!!.coreAnalytics.core.sentRequests()
        .filter { it.service == "infinity/session/event" }.map { it.params["name"] }

    private fun awaitEvents(count: Int) = app.awaitMain { sentEvents().takeIf { it.size >= count } }

    @Test
    fun eventsReachNpawOnceTheStartHasSetItUp() {
        app.startHome()
        assertEquals("ana@example.org", NpawPluginProvider.getInstance()?.username)

        app.component.deviceInfoProvider.get().trackEvent("pin", mapOf("result" to "ok"))
        assertEquals(listOf("pin"), awaitEvents(1))
    }

    @Test
    fun eventsTrackedBeforeTheStartWaitAndKeepTheirOrder() {
        val analytics = app.component.deviceInfoProvider.get()
        analytics.trackEvent("early", emptyMap())
        assertNull(NpawPluginProvider.getInstance())

        app.startHome()
        analytics.trackEvent("late", emptyMap())
        assertEquals(listOf("early", "late"), awaitEvents(2))
    }
}
