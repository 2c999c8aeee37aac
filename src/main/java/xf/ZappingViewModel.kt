package xf

import app.viewmodel.DisposableViewModel

/**
 * Zapping bar: the channels and their current events, zapped through the playback manager after the parental check.
 */
class ZappingViewModel(
    private val channelEventLoader: app.epg.ChannelEventLoader,
    private val mediaRepoLoader: app.epg.MediaRepoLoader,
    private val mediaRepoGateway: app.epg.MediaRepoGateway,
    private val getChannelListOnceUseCase: app.channels.GetChannelListOnceUseCase,
    private val userProvider: providers.UserProvider,
    private val scheduler: scheduling.Scheduler,
    private val playbackManager: com.milevo.tvapp.playback.PlaybackManager,
    private val parentalControlHandler: com.milevo.tvapp.playback.ParentalControlHandler,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
