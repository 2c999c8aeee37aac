package bh

import app.epg.MediaRepoRef
import app.log.Logger
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

/** View model of the list of recordings. */
class RecordingsListViewModel internal constructor(
    internal val mediaRepoRef: MediaRepoRef,
    val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger)
