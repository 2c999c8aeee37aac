/*
 * Holds the channel lookup, the three show-loading sources and a scheduler for a show-loading
 * pipeline, and publishes its result as CymeLixState. The state and content fields point to one
 * MutableLiveData. Observers of state therefore see every value written through content.
 */
package cymelix

import app.channels.CymeLixState
import app.epg.ChannelMediaSource
import app.epg.MediaRepoAccessor
import app.epg.ChannelMediaUserDeps
import app.log.Logger
import scheduling.Scheduler
import app.viewmodel.DisposableViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import app.channels.ChannelListSource

class CymeLixViewModel(
    getChannelByIdUseCase: ChannelListSource,
    getLastShowsOfChannelUseCase: ChannelMediaUserDeps,
    getNextShowsOfChannelUseCase: MediaRepoAccessor,
    getLastShowsForFastChannelUseCase: ChannelMediaSource,
    scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel( logger ) {

    val channelRepository = getChannelByIdUseCase
    val lastShowsUseCase = getLastShowsOfChannelUseCase
    val nextShowsUseCase = getNextShowsOfChannelUseCase
    val fastChannelLastShowsUseCase = getLastShowsForFastChannelUseCase

    val schedulerProvider = scheduler
    private val mutableState = MutableLiveData<CymeLixState>()
    val state: LiveData<CymeLixState> = mutableState
    val content: MutableLiveData<CymeLixState> = mutableState

    fun isLoading(loading: Boolean) = setLoading(loading)

    /**
     * A state counts as loaded once any value has been set, even one whose show list is empty.
     */
    fun isLoaded() = content.value != null
}
