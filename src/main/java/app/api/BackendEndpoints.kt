package app.api

import android.content.SharedPreferences

/**
 * The base URLs of the backend APIs and of the CDN, each ending with "/". They come from the
 * settings (keys [KEY_API_URL], [KEY_CDN_URL]); unset, from the system properties backend.url and
 * backend.cdn.url; else the stand-in backend on this machine at port [DEFAULT_PORT].
 */
data class BackendEndpoints(val apiBaseUrl: String, val cdnBaseUrl: String) {

    companion object {
        const val KEY_API_URL = "backend_api_url"
        const val KEY_CDN_URL = "backend_cdn_url"
        const val DEFAULT_PORT = 8300

        fun fromSettings(settings: SharedPreferences): BackendEndpoints {
            val api = settings.getString(KEY_API_URL, null)
                ?: System.getProperty("backend.url")
                ?: "http://localhost:$DEFAULT_PORT/"
            val cdn = settings.getString(KEY_CDN_URL, null)
                ?: System.getProperty("backend.cdn.url")
                ?: (withSlash(api) + "cdn/")
            return BackendEndpoints(withSlash(api), withSlash(cdn))
        }

        fun save(settings: SharedPreferences, endpoints: BackendEndpoints) {
            settings.edit()
                .putString(KEY_API_URL, endpoints.apiBaseUrl)
                .putString(KEY_CDN_URL, endpoints.cdnBaseUrl)
                .apply()
        }

        private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"
    }
}
