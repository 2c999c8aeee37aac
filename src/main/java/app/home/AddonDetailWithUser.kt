/*
 * Mapper that tags each addon detail with whether the captured user is a guest, stored as the
 * Pair's second value.
 */
package app.home

import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.functions.Function

class AddonDetailWithUser(val user: User) : Function<AddonDetail, Pair<AddonDetail, Boolean>> {
    override fun apply(addonDetail: AddonDetail): Pair<AddonDetail, Boolean> {
        return Pair(addonDetail, user.isGuest)
    }

}
