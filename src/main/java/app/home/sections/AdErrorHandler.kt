package app.home.sections

import com.google.ads.interactivemedia.v3.api.AdErrorEvent

/** An ad that fails to load or play releases the player and is reported as an ad error. */
internal class AdErrorHandler(private val fragment: SingleAdFragment) : AdErrorEvent.AdErrorListener {
    override fun onAdError(event: AdErrorEvent) {
        fragment.logger.log("SingleAdFragment", "onAdError: ${event.error?.message}")
        fragment.releasePlayer(true)
    }
}
