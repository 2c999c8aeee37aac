package deviceinfo

import com.npaw.NpawPluginProvider
import com.milevo.tvapp.AppUnderTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

    /** The names of the events sent, of [names] only when given (the start sends a channel change too). */
    private fun sentEvents(vararg names: String) = NpawPluginProvider.getInstance()!!.coreAnalytics.core.sentRequests()
        .filter { it.service == "infinity/session/event" }.map { it.params["name"] }.filter { names.isEmpty() || it in names }

    private fun awaitEvents(vararg names: String) = app.awaitMain { sentEvents(*names).takeIf { it.size >= names.size } }

    @Test
    fun eventsReachNpawOnceTheStartHasSetItUp() {
        app.startHome()
        assertEquals("ana@example.org", NpawPluginProvider.getInstance()?.username)

        app.component.deviceInfoProvider.get().trackEvent("pin", mapOf("result" to "ok"))
        assertEquals(listOf("pin"), awaitEvents("pin"))
    }

    @Test
    fun eventsTrackedBeforeTheStartWaitAndKeepTheirOrder() {
        val analytics = app.component.deviceInfoProvider.get()
        analytics.trackEvent("early", emptyMap())
        assertNull(NpawPluginProvider.getInstance())

        app.startHome()
        analytics.trackEvent("late", emptyMap())
        assertEquals(listOf("early", "late"), awaitEvents("early", "late"))
    }

    @Test
    fun theChannelThatTheStartPlaysIsSentAsAChannelChange() {
        app.startHome()

        assertNotNull(app.awaitMain { sentEvents().takeIf { "channel_change" in it } })
    }
}
