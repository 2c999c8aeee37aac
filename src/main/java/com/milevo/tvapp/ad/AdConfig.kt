package com.milevo.tvapp.ad

/**
 * The ad tags the app may request, by placement name, and the shortest time between two
 * interstitials. Without tags no ad is shown.
 */
class AdConfig(
    val tags: Map<String, String> = emptyMap(),
    val minIntervalMillis: Long = DEFAULT_MIN_INTERVAL_MILLIS
) {
    fun tagFor(name: String): String? = tags[name]

    companion object {
        const val DEFAULT_MIN_INTERVAL_MILLIS = 30 * 60 * 1000L
    }
}
