/*
 * Removes legacy data and re-stores the user's access data from a secure access entity and
 * optional parental control settings. The legacy shared preferences are deleted as soon as `apply`
 * runs. Realm file deletion, the saves and the user copy run in order only when the returned
 * Completable is subscribed.
 */
package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.tvapp.view.splash.MigrationHelper
import io.reactivex.rxjava3.functions.Function

class LegacyDataCleaner(private val helper: MigrationHelper) : Function<Pair<SecureAccessEntity, ParentalControlSettings?>, io.reactivex.rxjava3.core.Completable> {
    override fun apply(t: Pair<SecureAccessEntity, ParentalControlSettings?>): io.reactivex.rxjava3.core.Completable {
        val (entity, settings) = t

        // 1. remove old shared preferences
        helper.context.deleteSharedPreferences("PrefTVPlus")

        // 2. remove old realm db files
        val filesDir = helper.context.filesDir
        val fileDirCompletable: io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable.fromAction {
            // If `listFiles` returns null, nothing is deleted, and the result of each `delete` is
            // ignored.
            filesDir.listFiles()?.filter(RealmFileFilter)?.forEach { file -> file.delete() }
        }

        // 3. save secure access and parental control settings
        val saveAccess = helper.secureAccessRepository.saveSecureAccess(entity)
                .andThen(if (settings == null) io.reactivex.rxjava3.core.Completable.complete() else helper.parentalControlRepository.save(settings))

        // 4. copy the stored user into the secure access repository
        val saveUser: io.reactivex.rxjava3.core.Completable = helper.userRepository.getUser().flatMapCompletable(UserToSecureAccessMapper(helper))

        // clears both repositories
        val clearAll = helper.secureAccessRepository.clear().andThen(helper.userRepository.clear())

        // A failure in file deletion, either save or the user copy switches to `clearAll`, which
        // empties secure access and then the user repository; an error from `clearAll` itself
        // still reaches the subscriber.
        return fileDirCompletable.andThen(saveAccess.andThen(saveUser)).onErrorResumeWith(clearAll)

    }
}
