package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.tvapp.view.splash.MigrationHelper
import gi.e

 class DatabaseMigrationStep(
    private val helper: MigrationHelper
): e<Boolean, ei.a_2> {
    /**
     * With false no files or databases are touched; with true the secure access read by the helper
     * is written through SecureAccessSaver.
     */
    override fun apply(t: Boolean): ei.a_2 {
        return if (t) {
            val deleteRealmFilesCompletable: ei.a_2 = li.h_2({ helper.deleteRealmFiles() }, 1)


            val secureAccessCompletable: ei.a_2 = qi.j_2(
                    qi.a_2<SecureAccessEntity> { emitter -> helper.readSecureAccess(emitter) },
                    SecureAccessSaver(helper.secureAccessRepository))

            val userCheck = deleteRealmFilesCompletable.c(li.n_2(secureAccessCompletable))

            // One deletion per name in helper.databaseNames, with DeleteDbErrorLogger attached to
            // the whole group.
            val deleteDatabasesCompletable: ei.a_2 = li.l_2(
                    helper.databaseNames
                            .map { dbName ->
                                li.n_2(li.c_2 { helper.deleteDatabase(dbName) })
                            }
            ).i(DeleteDbErrorLogger(helper))

            userCheck.c(li.n_2(deleteDatabasesCompletable))
        }
        else li.g_2.a
    }

}
