package ads

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

/**
 * The ad player's callbacks reduced to two: the ad media ended ([onFinished]), or the ad player
 * gave up on it ([onRelease]).
 */
class AdSourceCallbacks(
    private val onFinished: () -> Unit,
    private val onRelease: () -> Unit
) : VideoAdPlayer.VideoAdPlayerCallback {

    override fun onPlay(adMediaInfo: AdMediaInfo) {}

    override fun onPause(adMediaInfo: AdMediaInfo) {}

    override fun onResume(adMediaInfo: AdMediaInfo) {}

    override fun onEnded(adMediaInfo: AdMediaInfo) = onFinished()

    override fun onError(adMediaInfo: AdMediaInfo) = onRelease()

    override fun onContentComplete() {}
}
