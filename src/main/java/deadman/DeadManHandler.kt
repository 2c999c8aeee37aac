package deadman

import app.log.Logger
import app.preferences.PreferenceStore
import app.providers.UserCapabilitiesControllerProvider
import scheduling.Scheduler

/**
 * Tells whether the account is in its dormant state: a user without an active plan. Checks that
 * run against the backend are spaced out further while it is.
 */
class DeadManHandler(
    val scheduler: Scheduler,
    val keyValuePairStorage: PreferenceStore,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    val logger: Logger
) {

    /** True while the current user has no active plan; false when that is not known yet. */
    fun getState(): Boolean =
        try {
            !userCapabilitiesControllerProvider.get().isActiveUser()
        } catch (e: RuntimeException) {
            logger.log(TAG, "state unknown: $e", Logger.LogLevel.WARN)
            false
        }

    private companion object {
        const val TAG = "DeadManHandler"
    }
}
