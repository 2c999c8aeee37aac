package app.home.sections

import com.google.ads.interactivemedia.v3.api.AdEvent

/** When the ad loader has played all its ads, the player is released and completion reported. */
internal class AdCompletedHandler(private val fragment: SingleAdFragment) : AdEvent.AdEventListener {
    override fun onAdEvent(event: AdEvent) {
        if (event.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
            fragment.releasePlayer(false)
        }
    }
}
