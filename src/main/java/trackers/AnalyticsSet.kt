package trackers

import analytics.AnalyticsManager
import app.tasks.AppTask
import io.reactivex.rxjava3.core.Completable

/**
 * The contributed set of the graph (the stores that drop their data when the session ends)
 * together with the analytics manager.
 */
class AnalyticsSet(val set: Set<*>, val analyticsManager: AnalyticsManager) {

    /**
     * Clears every store of the set that can be cleared, then starts a new analytics session.
     * Fails with the first store that fails; the analytics user is then kept.
     */
    fun clear(): Completable =
        Completable.concat(set.filterIsInstance<AppTask.Clear>().map { it.clear() })
            .andThen(Completable.fromAction { analyticsManager.resetUser() })
}
