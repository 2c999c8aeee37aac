package ed

import android.content.Context
import app.api.BackendEndpoints
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The client of the CDN files (EPG days, channel lists): no access token, an HTTP cache when a
 * directory is given, so a day already fetched comes from the cache. [baseUrl] ends with "/".
 */
class CdnHttpClient(
    val baseUrl: String,
    interceptors: Set<Interceptor>,
    cacheDir: File? = null,
) {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .apply {
            interceptors.forEach { addInterceptor(it) }
            if (cacheDir != null) cache(Cache(cacheDir, 20L * 1024 * 1024))
        }
        .build()

    fun client(): OkHttpClient = client

    companion object {
        /**
         * The app's CDN client: base URL from the default settings ([BackendEndpoints]), HTTP
         * cache in the app's cache directory.
         */
        @JvmStatic
        fun create(context: Context, interceptors: Set<Interceptor>): CdnHttpClient = CdnHttpClient(
            BackendEndpoints.fromSettings(
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            ).cdnBaseUrl,
            interceptors,
            File(context.cacheDir, "epg"),
        )
    }
}
