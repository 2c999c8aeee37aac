package app.home.sections

import android.view.ViewGroup
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.ads.AdsLoader

/** Gives the media source the fragment's IMA loader and the view group ads are shown over. */
internal class AdsLoaderProvider(private val fragment: SingleAdFragment) : AdsLoader.Provider, AdViewProvider {
    override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader? = fragment.adPlayer

    override fun getAdViewGroup(): ViewGroup? = fragment.view as? ViewGroup
}
