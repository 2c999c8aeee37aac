/*
 * Builds the same dated URL as EpgUrlBuilder, but reads the base URL and the clock from
 * EventsDeps, with today at offset 0.
 */
package app.epg

import io.reactivex.rxjava3.functions.Function
import vc.EpgUtils

class LiveEpgUrlBuilder(
    val config: EventsDeps,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val carrierId = value as String
        val baseUrl = config.cdnHttpClient.baseUrl
        val (year, month, dayOfMonth) = EpgUtils.dateParts(config.nowTimeProvider.now(), 0)
        return baseUrl + "media/carrier/%s/epg/%d/%d/%d.json".format(carrierId, year, month, dayOfMonth)
    }
}
