package wg

import app.channels.GetChannelListOnceUseCase
import app.epg.MoviesSectionSlidersUseCase
import app.log.Logger
import app.providers.UserCapabilitiesControllerProvider
import app.viewmodel.DisposableViewModel
import app.epg.LastShowsLoader
import scheduling.Scheduler

/** View model of a channel's screen: its sliders, media and the user's channel list. */
class ChannelViewModel internal constructor(
    val moviesSectionSlidersUseCase: MoviesSectionSlidersUseCase,
    internal val lastShowsLoader: LastShowsLoader,
    val userCapabilitiesControllerProvider: UserCapabilitiesControllerProvider,
    val getChannelListOnceUseCase: GetChannelListOnceUseCase,
    val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger)
