package vc

import okhttp3.Response
import java.util.Calendar

object EpgUtils {

    /** Year, month (1-12) and day of month of [offsetDays] days after [now]. */
    fun dateParts(now: Calendar, offsetDays: Int): Triple<Int, Int, Int> {
        val day = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, offsetDays) }
        return Triple(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Whether the body comes from the HTTP cache: served from it without the network, or
     * revalidated unchanged (304).
     */
    fun isCached(response: Response): Boolean {
        val network = response.networkResponse
        return response.cacheResponse != null && (network == null || network.code == 304)
    }
}
