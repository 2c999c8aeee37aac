/*
 * Turns a Boolean flag into migration work: true means nothing to do, and false cleans up legacy
 * data via `LegacyDataCleaner`.
 */
package app.migration

import com.milevo.tvapp.view.splash.MigrationHelper
import io.reactivex.rxjava3.functions.Function

class ConditionalMigration(
    private val helper: MigrationHelper
): Function<Boolean, io.reactivex.rxjava3.core.Completable> {
    /**
     * True returns Completable.complete(); false reads helper.legacyPreferences and hands them to
     * LegacyDataCleaner.
     */
    override fun apply(t: Boolean): io.reactivex.rxjava3.core.Completable {
        return if (t) io.reactivex.rxjava3.core.Completable.complete()
        else {
            // `defer` delays reading `helper.legacyPreferences` until subscription rather than
            // doing it when `apply` is called.
            val userCompletable = io.reactivex.rxjava3.core.Single.defer { helper.legacyPreferences }
            userCompletable.flatMapCompletable(LegacyDataCleaner(helper))
        }
    }

}
