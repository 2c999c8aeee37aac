package epg

import app.epg.EventsDeps
import app.epg.LiveEpgUrlBuilder
import io.reactivex.rxjava3.functions.Function

/**
 * From the user's carrier id to the URL of today's EPG file on the CDN.
 */
class LiveEventsInserter(private val dependencies: EventsDeps) : Function<String, String> {
    override fun apply(carrierId: String): String =
        LiveEpgUrlBuilder(dependencies).apply(carrierId) as String
}
