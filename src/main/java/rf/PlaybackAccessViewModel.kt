package rf

import app.home.StreamUrlResolver
import app.log.Logger
import app.viewmodel.DisposableViewModel
import scheduling.Scheduler

/** View model of the playback access check: the stream a channel may play. */
class PlaybackAccessViewModel(
    val streamUrlResolver: StreamUrlResolver,
    val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger)
