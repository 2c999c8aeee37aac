package com.milevo.tvapp.view.home.menu

import app.epg.AppRepoHolder
import app.log.Logger
import app.viewmodel.DisposableViewModel
import providers.UserProvider
import scheduling.Scheduler

internal class MenuViewModel(
    val appRepoHolder: AppRepoHolder,
    val userProvider: UserProvider,
    val scheduler: Scheduler,
    val logger: Logger
) : DisposableViewModel(logger)
