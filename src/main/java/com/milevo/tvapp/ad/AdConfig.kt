package com.milevo.tvapp.ad

import ads.AdManager

/**
 * The ad tags the app may request, by placement name, and the shortest time between two
 * interstitials. Without tags no ad is shown. [profiles] holds the ad tag parameters of the
 * plans' streams by plan id, [defaultProfile] those of every stream.
 */
class AdConfig(
    val tags: Map<String, String> = emptyMap(),
    val minIntervalMillis: Long = DEFAULT_MIN_INTERVAL_MILLIS,
    val profiles: Map<String, AdManager.Profile> = emptyMap(),
    val defaultProfile: AdManager.Profile = AdManager.Profile(DEFAULT_PROFILE_ID)
) {
    fun tagFor(name: String): String? = tags[name]

    companion object {
        const val DEFAULT_MIN_INTERVAL_MILLIS = 30 * 60 * 1000L
        const val DEFAULT_PROFILE_ID = "default"
    }
}
