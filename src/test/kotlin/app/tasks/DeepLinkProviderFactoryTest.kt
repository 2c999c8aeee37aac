/*
 * Builds a DeeplinkHandler through DeepLinkProviderFactory from AppModule, the application
 * context, an analytics manager that records events and a referrer provider the test can read.
 * Each case sends an ACTION_VIEW intent and checks canHandle, the parsed DeeplinkResult and what
 * was tracked or stored.
 */
package app.tasks

import analytics.AnalyticsManager
import android.content.Intent
import android.net.Uri
import app.viewmodel.SilentLogger
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler
import com.milevo.tvapp.controller.deeplink.DeeplinkHandler.DeeplinkResult
import module.AppModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.MutableRefererProvider
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class DeepLinkProviderFactoryTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every trackEvent call lands here as name and params, in call order.
     */
    private val tracked = mutableListOf<Pair<String, Map<String, String>>>()
    private val analytics = object : AnalyticsManager {
        override fun trackEvent(name: String, params: Map<String, String>) {
            tracked += name to params
        }
        override fun trackScreen(className: String, screenName: String) {}
        override fun resetUser() {}
    }
    private val referer = MutableRefererProvider()

    private val handler = DeepLinkProviderFactory(AppModule(), Provider { context }, Provider { analytics },
        Provider { referer }, Provider { SilentLogger }).get() as DeeplinkHandler

    /**
     * The referrer extra is put only when given, so links without it carry no such key.
     */
    private fun link(uri: String, referrer: String? = null) =
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply { if (referrer != null) putExtra("referrer", referrer) }

    @Test
    fun aChannelDeeplinkTunesToTheChannelCodeAndKeepsTheReferrer() {
        val intent = link("tvapp://com.milevo.tivify.app.tv.provider/channel/la1", "launcher")

        assertTrue(handler.canHandle(intent))
        assertEquals(DeeplinkResult.TuneToChannelByCodeDeeplink("la1"), handler.parseDeeplink(intent))
        // The intent's referrer extra ends up in the referrer provider.
        assertEquals("launcher", referer.getReferer())
        // single fails unless exactly one event was tracked; its deeplink_kind is "channel", like
        // the path's first segment.
        assertEquals("channel", tracked.single().second["deeplink_kind"])
    }

    @Test
    fun aVodDeeplinkTunesToTheEvent() {
        val intent = link("tvapp://com.milevo.tivify.app.tv.provider/vod/ev-42")

        assertTrue(handler.canHandle(intent))
        assertEquals(DeeplinkResult.TuneToVodByEventId("ev-42"), handler.parseDeeplink(intent))
    }

    @Test
    fun aLinkOfAnotherAppIsIgnored() {
        val intent = link("https://example.org/channel/la1")

        assertFalse(handler.canHandle(intent))
        assertEquals(DeeplinkResult.Ignored, handler.parseDeeplink(intent))
        // An ignored link tracks nothing.
        assertTrue(tracked.isEmpty())
    }

    @Test
    fun anAssistantActionWithoutChannelIdIsAnError() {
        // The same content URI with a channelId query, in the next case, parses fine, so the
        // missing query parameter alone makes this an error.
        val result = handler.parseDeeplink(link("content://android.media.tv/channel/7"))

        assertTrue(result is DeeplinkResult.DeeplinkErrorResult)
    }

    @Test
    fun anAssistantActionTunesToTheChannelId() {
        val intent = link("content://android.media.tv/channel/7?channelId=c7")

        // The id comes from the channelId query value c7, not from the 7 in the path.
        assertEquals(DeeplinkResult.TuneToChannelByIdDeeplink("c7"), handler.parseDeeplink(intent))
    }
}
