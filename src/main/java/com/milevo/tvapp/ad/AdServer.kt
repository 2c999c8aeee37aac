package com.milevo.tvapp.ad

import android.content.SharedPreferences
import android.net.Uri

/**
 * The ad server the placements' ad tags point at: the setting [KEY_URL] or else the system
 * property ad.server.url; without either there is no ad server, and only [AdConfig]'s own tags
 * are served.
 */
data class AdServer(val baseUrl: String) {

    /** The VAST ad tag of [placement]. */
    fun tagUrl(placement: String): String =
        Uri.parse(baseUrl).buildUpon().appendPath("vast").appendQueryParameter("placement", placement).build().toString()

    companion object {
        const val KEY_URL = "ad_server_url"

        fun fromSettings(settings: SharedPreferences): AdServer? =
            (settings.getString(KEY_URL, null) ?: System.getProperty("ad.server.url"))
                ?.takeIf { it.isNotBlank() }
                ?.let { AdServer(it.trimEnd('/')) }
    }
}
