package com.milevo.player

import app.log.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sits on the player's HTTP and DRM requests while an ad session is open, and logs each request it
 * passes on.
 */
class AdPlaybackTracker(
    private val adSession: AdSession?,
    private val logger: Logger
) : Interceptor {

    /** The ad session of the player screen; released before a new player is built. */
    interface AdSession {
        fun release()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (adSession != null) {
            logger.log(TAG, "request ${request.method} ${request.url}")
        }
        return chain.proceed(request)
    }

    private companion object {
        const val TAG = "AdPlaybackTracker"
    }
}
