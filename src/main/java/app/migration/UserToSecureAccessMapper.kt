package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.User
import com.milevo.tvapp.view.splash.MigrationHelper
import io.reactivex.rxjava3.functions.Function

class UserToSecureAccessMapper(
        private val helper: MigrationHelper
): Function<User, io.reactivex.rxjava3.core.Completable> {

    /**
     * The user's access token, id and username, in the order of the entity's constructor; other
     * User fields are dropped.
     */
    override fun apply(user: User): io.reactivex.rxjava3.core.Completable {
        return helper.secureAccessRepository.saveSecureAccess(
                SecureAccessEntity(
                        user.accessToken,
                        user.id,
                        user.username
                )
        )
    }

}
