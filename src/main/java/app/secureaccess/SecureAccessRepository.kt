/*
 * Reads, saves and clears the secure access entity through SecureAccessDao. @Synchronized locks on
 * this repository, so the three DAO calls are never entered concurrently from different threads.
 */
package app.secureaccess

import app.tasks.AppTask
import com.milevo.android.data.entity.user.SecureAccessEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import id.SecureAccessDao

class SecureAccessRepository(val secureAccessDao: SecureAccessDao) : AppTask.Clear {

    @Synchronized
    fun getSecureAccess(): Maybe<SecureAccessEntity> = secureAccessDao.getSecureAccess()

    @Synchronized
    fun saveSecureAccess(secureAccessEntity: SecureAccessEntity): Completable = secureAccessDao.save(secureAccessEntity)

    @Synchronized
    override fun clear(): Completable = secureAccessDao.clear()
}
