/*
 * Picks the guest or signed-in addon-detail request from the user's guest flag. It then pairs each
 * result with that flag.
 */
package app.home

import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

class AddonDetailLoader(val parent: CornerSectionSource, val addonId: String) : Function<User, SingleSource<Pair<AddonDetail, Boolean>>> {
    override fun apply(user1: User): SingleSource<Pair<AddonDetail, Boolean>> {
        val addonDetailSingle: Single<AddonDetail>
        if (user1.isGuest) {
            addonDetailSingle = parent.mediaRepository.getGuestAddonDetail(addonId)
        } else {
            addonDetailSingle = parent.mediaRepository.getAddonDetail(addonId)
        }

        // The user is captured here, so every emitted detail carries user1.isGuest as the Boolean
        // half of the pair.
        return addonDetailSingle.map(AddonDetailWithUser(user1))
    }
}
