package app.migration

import com.milevo.android.data.entity.user.SecureAccessEntity
import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.tvapp.view.splash.MigrationHelper
import gi.e

class LegacyDataCleaner(private val helper: MigrationHelper) : e<Pair<SecureAccessEntity, ParentalControlSettings?>, ei.a_2> {
    /**
     * The shared preferences delete runs as soon as apply is called, unlike the file, save and
     * copy steps, which are only built here.
     */
    override fun apply(t: Pair<SecureAccessEntity, ParentalControlSettings?>): ei.a_2 {
        // A null settings skips the parental control save; the secure access entity is still
        // saved.
        val (entity, settings) = t

        // 1. remove old shared preferences
        helper.context.deleteSharedPreferences("PrefTVPlus")

        // 2. remove old realm db files
        val filesDir = helper.context.filesDir
        val fileDirCompletable: ei.a_2 = li.h_2({
            // listFiles gives null when filesDir cannot be listed, and then nothing is deleted;
            // delete results are ignored, so undeletable files remain silently.
            filesDir.listFiles()?.filter(RealmFileFilter)?.forEach { file -> file.delete() }
        }, 1)

        // 3. save secure access and parental control settings
        val saveAccess = helper.secureAccessRepository.saveSecureAccess(entity)
                .c(if (settings == null) li.g_2.a else helper.parentalControlRepository.save(settings))

        // 4. copy the stored user into the secure access repository
        val saveUser: ei.a_2 = qi.j_2(helper.userRepository.loadUser(), UserToSecureAccessMapper(helper))

        // clears both repositories
        val clearAll = helper.secureAccessRepository.clear().c(helper.userRepository.clear())

        return li.p_2(fileDirCompletable.c(saveAccess.c(saveUser)), ii.a_2.j_2<Throwable, ei.a_2>(clearAll))

    }
}
