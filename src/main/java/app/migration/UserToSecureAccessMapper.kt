package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.User
import com.milevo.tvapp.view.splash.MigrationHelper
import io.reactivex.rxjava3.functions.Function

class UserToSecureAccessMapper(
        private val helper: MigrationHelper
): Function<User, io.reactivex.rxjava3.core.Completable> {

    /**
     * Only username, password and lastUpdated carry over into the entity; other User fields are
     * dropped.
     */
    override fun apply(user: User): io.reactivex.rxjava3.core.Completable {
        return helper.secureAccessRepository.saveSecureAccess(
                SecureAccessEntity(
                        user.username,
                        user.password,
                        user.lastUpdated
                )
        )
    }

}
