package app.home.sections

import app.viewmodel.DisposableViewModel

/**
 * Recommendations row: recommended events of the user's channels, played through the playback manager after the parental check.
 */
class RecommendationsViewModel(
    private val colorButtonsController: colorbuttons.ColorButtonsController,
    private val channelSearch: channels.ChannelSearch,
    private val userStateHolder: app.home.UserStateHolder,
    private val playbackManager: com.milevo.tvapp.playback.PlaybackManager,
    private val parentalControlHandler: com.milevo.tvapp.playback.ParentalControlHandler,
    private val scheduler: scheduling.Scheduler,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
