/*
 * Holds the app-content use case, scheduler and logger; all behaviour comes from
 * DisposableViewModel.
 */
package appcontent

import app.epg.AppContentUseCase
import app.log.Logger
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

class AppContentViewModel(
    val appContentUseCase: AppContentUseCase,
    val scheduler: Scheduler,
    val logger: Logger
) : DisposableViewModel(logger)
