package com.milevo.tvapp.view.custom.event.actionconfirmationdialog

import app.log.Logger
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

/**
 * View model of the action confirmation dialog.
 */
class ActionConfirmationPresenter(val scheduler: Scheduler, val logger: Logger) : DisposableViewModel(logger)
