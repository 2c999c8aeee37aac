package com.milevo.tvapp.view.home.menu

import app.epg.AppRepoHolder
import app.log.Logger
import providers.UserProvider
import scheduling.Scheduler

/**
 * The menu view model as the graph registers it.
 */
internal class MenuViewModel(
    val appRepoHolder: AppRepoHolder,
    userProvider: UserProvider,
    scheduler: Scheduler,
    logger: Logger
) : EventActionsViewModel(appRepoHolder, userProvider, scheduler, logger)
