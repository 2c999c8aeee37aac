package app.migration

import app.secureaccess.SecureAccessRepository
import com.milevo.android.data.entity.user.SecureAccessEntity
import gi.e

class SecureAccessSaver(
        private val dao: SecureAccessRepository
): e<SecureAccessEntity, ei.a_2> {

    /**
     * Same repository save that UserToSecureAccessMapper uses, here taking an already built
     * entity.
     */
    override fun apply(t: SecureAccessEntity): ei.a_2 {
        return dao.saveSecureAccess(t)
    }

}
