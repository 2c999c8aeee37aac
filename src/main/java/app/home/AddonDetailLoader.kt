package app.home

import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.User
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class AddonDetailLoader(val parent: CornerSectionSource, val addonId: String) : Function<User, SingleSource<Pair<AddonDetail, Boolean>>> {
    override fun apply(user1: User): SingleSource<Pair<AddonDetail, Boolean>> {
        val addonDetailSingle: Single<AddonDetail>
        // Uses the same guest split as AddonDetailSource, but the result also carries the guest
        // flag.
        if (user1.isGuest) {
            addonDetailSingle = parent.mediaRepository.getGuestAddonDetail(addonId)
        } else {
            addonDetailSingle = parent.mediaRepository.getAddonDetail(addonId)
        }

        return addonDetailSingle.map(AddonDetailWithUser(user1))
    }
}
