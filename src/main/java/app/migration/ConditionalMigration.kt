package app.migration

import com.milevo.tvapp.view.splash.MigrationHelper
import gi.e

class ConditionalMigration(
    private val helper: MigrationHelper
): e<Boolean, ei.a_2> {
    /**
     * True returns li.g_2.a; false reads helper.legacyPreferences and hands them to
     * LegacyDataCleaner.
     */
    override fun apply(t: Boolean): ei.a_2 {
        return if (t) li.g_2.a
        else {
            val userCompletable = qi.b_2({ helper.legacyPreferences }, 1)
            qi.j_2(userCompletable, LegacyDataCleaner(helper))
        }
    }

}
