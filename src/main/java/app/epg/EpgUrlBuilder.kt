/*
 * Maps a carrier id to today's EPG URL. The CDN base URL is followed by
 * media/carrier/<id>/epg/<year>/<month>/<day>.json, and the date comes from the clock at day
 * offset 0.
 */
package app.epg

import io.reactivex.rxjava3.functions.Function
import vc.EpgUtils

class EpgUrlBuilder(
    val config: EpgFetchUseCase,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val carrierId = value as String
        val baseUrl = config.cdnHttpClient.baseUrl
        val (year, month, dayOfMonth) = EpgUtils.dateParts(config.nowTimeProvider.now(), 0)
        return baseUrl + "media/carrier/%s/epg/%d/%d/%d.json".format(carrierId, year, month, dayOfMonth)
    }
}
