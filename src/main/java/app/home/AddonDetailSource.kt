/*
 * Loads one addon's details for the current user. It first reads the user from the user
 * repository, then flat-maps into either the guest or the regular media-repository request, chosen
 * by isGuest.
 */
package app.home

import app.tasks.MediaRepository
import app.tasks.UserRepository
import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

class AddonDetailSource(val userRepository: UserRepository, val mediaRepository: MediaRepository) {

    fun getAddonDetail(addonId: String): Single<AddonDetail> {
        return userRepository.getUser()
            .flatMap(object : Function<User, SingleSource<out AddonDetail>> {
                override fun apply(user: User): SingleSource<out AddonDetail> {
                    // Nothing is caught here, so an error from getUser or from the chosen request
                    // ends the returned Single.
                    return if (user.isGuest) {
                        mediaRepository.getGuestAddonDetail(addonId)
                    } else {
                        mediaRepository.getAddonDetail(addonId)
                    }
                }

            })
    }

}
