package app.migration

import app.log.Logger
import com.milevo.tvapp.view.splash.MigrationHelper
import io.reactivex.rxjava3.functions.Consumer

class  DeleteDbErrorLogger(
        private val helper: MigrationHelper
): Consumer<Throwable> {
    /**
     * Errors are logged at ERROR under the tag "MigrationHelper" and not rethrown.
     */
    override fun accept(t: Throwable) {
        helper.logger.log("MigrationHelper",
                "error deleting db: $t",
                Logger.Level.ERROR)
    }

}
