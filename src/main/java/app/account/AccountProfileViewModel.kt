/*
 * Holds a scheduler, a preference store, the user repository wrapper and a logger, and passes the
 * logger to DisposableViewModel; nothing else.
 */
package app.account

import app.home.UserRepositoryWrapper
import app.log.Logger
import app.preferences.PreferenceStore
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

class AccountProfileViewModel(
    val scheduler: Scheduler,
    val keyValuePairStorage: PreferenceStore,
    val userRepositoryWrapper: UserRepositoryWrapper,
    val logger: Logger
) : DisposableViewModel(logger)
