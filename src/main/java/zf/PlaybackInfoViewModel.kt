package zf

import app.viewmodel.DisposableViewModel

/**
 * Playback info panel: the channel playing, the user and the user's channels.
 */
class PlaybackInfoViewModel(
    private val getChannelListOnceUseCase: app.channels.GetChannelListOnceUseCase,
    private val getUserOnceUseCase: app.home.CurrentUserProvider,
    private val userChannelReader: app.channels.UserChannelReader,
    private val userChannelSource: app.channels.UserChannelSource,
    private val channelManager: channels.ChannelManager,
    private val scheduler: scheduling.Scheduler,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
