package cymelix

import app.channels.CymeLixState
import app.epg.ChannelMediaSource
import app.epg.NextShowsOfChannelUseCase
import app.epg.ChannelMediaUserDeps
import app.log.Logger
import app.scheduler.SchedulerProvider
import app.viewmodel.DisposableViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import app.channels.ChannelByIdUseCase

class CymeLixViewModel(
    getChannelByIdUseCase: ChannelByIdUseCase,
    getLastShowsOfChannelUseCase: ChannelMediaUserDeps,
    getNextShowsOfChannelUseCase: NextShowsOfChannelUseCase,
    getLastShowsForFastChannelUseCase: ChannelMediaSource,
    scheduler: SchedulerProvider,
    logger: Logger
) : DisposableViewModel( logger ) {

    private val channelByIdUseCase = getChannelByIdUseCase
    /**
     * These use cases are public so ChannelShowsSource can pick one for each channel.
     */
    val lastShowsUseCase = getLastShowsOfChannelUseCase
    val nextShowsUseCase = getNextShowsOfChannelUseCase
    val fastChannelLastShowsUseCase = getLastShowsForFastChannelUseCase

    private val scheduler = scheduler
    /**
     * Only this view model writes the state; observers get the read-only state view.
     */
    private val mutableState = MutableLiveData<CymeLixState>()
    val state: LiveData<CymeLixState> = mutableState
}
