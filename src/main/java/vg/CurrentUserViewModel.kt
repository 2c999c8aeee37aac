package vg

import app.home.CurrentUserProvider
import app.log.Logger
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

/** View model over the current user. */
class CurrentUserViewModel(
    val currentUserProvider: CurrentUserProvider,
    val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger)
