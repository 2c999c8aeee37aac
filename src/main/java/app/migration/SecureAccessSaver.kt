/*
 * Adapts `SecureAccessRepository.saveSecureAccess` to an Rx `Function`, so a `Single` of entities
 * can `flatMapCompletable` into a save, as `DatabaseMigrationStep` does.
 */
package app.migration

import app.secureaccess.SecureAccessRepository
import com.milevo.android.data.entity.user.SecureAccessEntity
import io.reactivex.rxjava3.functions.Function

class SecureAccessSaver(
        private val dao: SecureAccessRepository
): Function<SecureAccessEntity, io.reactivex.rxjava3.core.Completable> {

    override fun apply(t: SecureAccessEntity): io.reactivex.rxjava3.core.Completable {
        return dao.saveSecureAccess(t)
    }

}
