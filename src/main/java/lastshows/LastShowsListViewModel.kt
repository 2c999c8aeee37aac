/*
 * View model with no members of its own: it exposes the last-shows loader, capabilities provider
 * and scheduler publicly and hands the logger to its base.
 */
package lastshows

import app.epg.LastShowsLoader
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

internal class LastShowsListViewModel(
    val lastShowsLoader: LastShowsLoader,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    val scheduler: Scheduler,
    val logger: Logger
) : DisposableViewModel(logger)
