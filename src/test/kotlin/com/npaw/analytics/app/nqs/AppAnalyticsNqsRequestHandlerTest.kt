/*
 * Drives AppAnalyticsNqsRequestHandler against a real NpawCore and reads back the requests that
 * core has sent. Requests go out asynchronously, so each test polls until enough have arrived. The
 * handler gets a params repository holding two lazily evaluated values and one
 * WillSendRequestListener that writes a marker into each request's params, which shows that
 * listeners run before sending.
 */
package com.npaw.analytics.app.nqs

import com.npaw.analytics.app.WillSendRequestListener
import com.npaw.core.CoreAnalytics
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.NpawCore
import com.npaw.shared.core.params.repository.ParamsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppAnalyticsNqsRequestHandlerTest {

    private val core = NpawCore()
    private val params = ParamsRepository(mapOf("appName" to { "tv" }, "username" to { "ana" }))
    /**
     * Adds seen=yes to each request's params before it goes out; the first test checks this marker
     * on every request.
     */
    private val stamp = WillSendRequestListener { _, p -> p["seen"] = "yes" }

    private fun newHandler() = AppAnalyticsNqsRequestHandler(
        EventConsumer.APP_ANALYTICS, HttpMethod.POST, CoreAnalytics(core), params, listOf(stamp)
    )

    private fun awaitSent(count: Int): List<NpawCore.SentRequest> {
        // Waits up to five seconds, checking every 20 ms, then returns whatever has been sent, so
        // a shortfall fails an assert instead of hanging the test.
        val end = System.currentTimeMillis() + 5_000
        while (core.sentRequests().size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return core.sentRequests()
    }

    @Test
    fun eventsGoOutInOrderWithTheParamsTheirServiceAsksForAndTheListenersEdits() {
        val handler = newHandler()
        handler.execute("infinity/session/start", mapOf("navContext" to "Home"))
        handler.execute("infinity/session/event", mapOf("name" to "deeplink"))
        handler.execute("infinity/session/nav", mapOf("navContext" to "Cuenta"))

        val sent = awaitSent(3)
        assertEquals(
            listOf("infinity/session/start", "infinity/session/event", "infinity/session/nav"),
            sent.map { it.service }
        )
        // The params depend on the service: the start request carries appName, the event request
        // does not, and the nav request carries username.
        assertEquals("tv", sent[0].params["appName"])
        assertFalse(sent[1].params.containsKey("appName"))
        assertEquals("ana", sent[2].params["username"])
        assertTrue(sent.all { it.params["seen"] == "yes" && it.method == HttpMethod.POST })
        handler.destroy()
    }

    @Test
    fun afterDestroyNothingMoreIsQueued() {
        val handler = newHandler()
        handler.execute("infinity/session/start")
        awaitSent(1)
        handler.destroy()
        handler.execute("infinity/session/event", mapOf("name" to "late"))

        // Gives a late request time to go out if it had been queued; the sent list must still hold
        // only the start request.
        Thread.sleep(300)
        assertTrue(handler.isDestroying())
        assertEquals(listOf("infinity/session/start"), awaitSent(1).map { it.service })
    }
}
