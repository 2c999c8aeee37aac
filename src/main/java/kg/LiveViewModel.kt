package kg

import app.viewmodel.DisposableViewModel

/**
 * Live screen: the live events of the user's channels and their details.
 */
class LiveViewModel(
    private val colorButtonsController: colorbuttons.ColorButtonsController,
    private val channelListSource: app.channels.ChannelListSource,
    private val channelSearch: channels.ChannelSearch,
    private val liveEventsUseCase: wd.LiveEventsUseCase,
    private val scheduler: scheduling.Scheduler,
    private val eventDetailsLoader: app.epg.EventDetailsLoader,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
