package pg

import app.log.Logger
import app.viewmodel.DisposableViewModel
import interactor.EpgSyncUseCase
import scheduling.Scheduler

/** View model of the account information, over the EPG sync of the user's data. */
class AccountInfoViewModel(
    val epgSyncUseCase: EpgSyncUseCase,
    val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger)
