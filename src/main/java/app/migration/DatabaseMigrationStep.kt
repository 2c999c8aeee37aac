package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.tvapp.view.splash.MigrationHelper
import io.reactivex.rxjava3.functions.Function

 class DatabaseMigrationStep(
    private val helper: MigrationHelper
): Function<Boolean, io.reactivex.rxjava3.core.Completable> {
    /**
     * With false no files or databases are touched; with true the secure access read by the helper
     * is written through SecureAccessSaver.
     */
    override fun apply(t: Boolean): io.reactivex.rxjava3.core.Completable {
        return if (t) {
            val deleteRealmFilesCompletable: io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable.fromAction { helper.deleteRealmFiles() }


            val secureAccessCompletable: io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Single.create<SecureAccessEntity> { emitter -> helper.readSecureAccess(emitter) }
                    .flatMapCompletable(SecureAccessSaver(helper.secureAccessRepository))

            val userCheck = deleteRealmFilesCompletable.andThen(secureAccessCompletable.onErrorComplete())

            // One deletion per name in helper.databaseNames, with DeleteDbErrorLogger attached to
            // the whole group.
            val deleteDatabasesCompletable: io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable.mergeDelayError(
                    helper.databaseNames
                            .map { dbName ->
                                io.reactivex.rxjava3.core.Completable.defer { helper.deleteDatabase(dbName) }
                            }
            ).doOnError(DeleteDbErrorLogger(helper))

            userCheck.andThen(deleteDatabasesCompletable.onErrorComplete())
        }
        else io.reactivex.rxjava3.core.Completable.complete()
    }

}
