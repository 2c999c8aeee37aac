package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.User
import com.milevo.tvapp.view.splash.MigrationHelper
import gi.e

class UserToSecureAccessMapper(
        private val helper: MigrationHelper
): e<User, ei.a_2> {

    /**
     * Only username, password and lastUpdated carry over into the entity; other User fields are
     * dropped.
     */
    override fun apply(user: User): ei.a_2 {
        return helper.secureAccessRepository.saveSecureAccess(
                SecureAccessEntity(
                        user.username,
                        user.password,
                        user.lastUpdated
                )
        )
    }

}
