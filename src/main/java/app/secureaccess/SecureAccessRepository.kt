package app.secureaccess

import app.tasks.AppTask
import com.milevo.android.data.entity.user.SecureAccessEntity
import ei.Completable
import ei.h_2
import id.SecureAccessDao

/**
 * All three methods lock this instance, so the DAO methods are never entered concurrently through
 * this repository.
 */
class SecureAccessRepository(val secureAccessDao: SecureAccessDao) : AppTask.Clear {

    @Synchronized
    fun getSecureAccess(): h_2<SecureAccessEntity> = secureAccessDao.get()

    @Synchronized
    fun saveSecureAccess(secureAccessEntity: SecureAccessEntity): Completable = secureAccessDao.save(secureAccessEntity)

    @Synchronized
    override fun clear(): Completable = secureAccessDao.clear()
}
