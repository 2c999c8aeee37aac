package app.migration

import app.log.Logger
import com.milevo.tvapp.view.splash.MigrationHelper
import gi.c_2

class  DeleteDbErrorLogger(
        private val helper: MigrationHelper
): c_2<Throwable> {
    /**
     * Errors are logged at ERROR under the tag "MigrationHelper" and not rethrown.
     */
    override fun accept(t: Throwable) {
        helper.logger.log("MigrationHelper",
                "error deleting db: $t",
                Logger.LogLevel.ERROR)
    }

}
