// Stand-in for the NPAW plugin's media3 CDN balancer (com.npaw.media3.exoplayer.Media3ExoPlayerBalancer);
// the plugin is not served by any registry. No CDN decision is made: the factory loads straight
// through the given OkHttp client (or media3's default data source without one).
package com.npaw.media3.exoplayer

import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.npaw.NpawPlugin
import okhttp3.OkHttpClient

class Media3ExoPlayerBalancer(private val plugin: NpawPlugin) {
    private var okHttpClient: OkHttpClient? = null

    fun setCustomOkHttpClient(client: OkHttpClient) {
        okHttpClient = client
    }

    fun getMediaSourceFactory(): DefaultMediaSourceFactory? {
        val client = okHttpClient ?: return DefaultMediaSourceFactory(plugin.context)
        return DefaultMediaSourceFactory(OkHttpDataSource.Factory(client))
    }
}
