/*
 * Holds a scheduler, a dead-man handler, a preference store and a logger, and passes the logger to
 * DisposableViewModel; it declares nothing else.
 */
package app.account

import app.log.Logger
import app.preferences.PreferenceStore
import app.viewmodel.DisposableViewModel
import deadman.DeadManHandler
import scheduling.Scheduler

class AccountPreferencesViewModel(
    val scheduler: Scheduler,
    val deadManHandler: DeadManHandler,
    val keyValuePairStorage: PreferenceStore,
    val logger: Logger
) : DisposableViewModel(logger)
