/*
 * Holds a scheduler, a content repository and a logger; the logger is also passed to
 * DisposableViewModel.
 */
package content

import app.log.Logger
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

class ContentViewModel(
    val scheduler: Scheduler,
    val contentRepository: ContentRepository,
    val logger: Logger
) : DisposableViewModel(logger)
