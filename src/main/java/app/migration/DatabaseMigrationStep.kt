/*
 * When the flag is true, deletes Realm files, then copies secure access into its repository, then
 * deletes every database named by the helper; false completes at once. Errors from the secure
 * access copy and from the database deletions are swallowed so the chain still completes.
 */
package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.tvapp.view.splash.MigrationHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

 class DatabaseMigrationStep(
    private val helper: MigrationHelper
): Function<Boolean, Completable> {
    override fun apply(t: Boolean): Completable {
        return if (t) {
            val deleteRealmFilesCompletable = Completable.fromAction { helper.deleteRealmFiles() }


            // `helper.readSecureAccess` gets the emitter and must signal success or an error
            // itself; the entity is then saved through `SecureAccessSaver`.
            val secureAccessCompletable = Single.create<SecureAccessEntity> { emitter -> helper.readSecureAccess(emitter) }
                    .flatMapCompletable(SecureAccessSaver(helper.secureAccessRepository))

            // `onErrorComplete` covers only the secure access part, so an error from
            // `deleteRealmFiles` still propagates and the database deletions do not run.
            val userCheck = deleteRealmFilesCompletable.andThen(secureAccessCompletable.onErrorComplete())

            // `mergeDelayError` lets every deletion run and reports errors only after all finish;
            // the error is logged, then hidden by `onErrorComplete` on the next step.
            val deleteDatabasesCompletable = Completable.mergeDelayError(
                    helper.databaseNames
                            .map { dbName ->
                                Completable.defer { helper.deleteDatabase(dbName) }
                            }
            ).doOnError(DeleteDbErrorLogger(helper))

            userCheck.andThen(deleteDatabasesCompletable.onErrorComplete())
        }
        else Completable.complete()
    }

}
