/*
 * Starts the home-sections load for one media key. Depending on whether the user is a guest, it
 * requests promos and sections from the guest or the regular API endpoints, passing the device
 * spec to each. It then zips both results with the CDN channel list into a Triple.
 */
package app.home

import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Singles

class ContentStreamLoader(val loader: HomeSectionsRepository, val mediaKey: String) : Function<Any, SingleSource<out Any>> {

    override fun apply(userObject: Any): SingleSource<out Any> {
        val user = userObject as User
        val snapshot = loader.deviceSpecProvider.getDeviceSpec()
        val paginBundle: Pair<Any, Any>
        if (user.isGuest) {
            paginBundle = Pair(loader.mediaApi.getGuestPromos(mediaKey, snapshot), loader.mediaApi.getGuestSections(mediaKey, snapshot))
        } else {
            paginBundle = Pair(loader.mediaApi.getPromos(mediaKey, snapshot), loader.mediaApi.getSections(mediaKey, snapshot))
        }
        
        // The casts only retype the API results. The zipped Triple keeps the order promos,
        // sections, channels, and CategoryGenreZipper reads it back in that order.
        val promoSource = paginBundle.first as Single<Any>
        val contentSource = paginBundle.second as Single<Any>
        val channelSource = loader.cdnSync.getChannels(mediaKey)
        
        return Singles.zip(promoSource, contentSource, channelSource)
    }
}
