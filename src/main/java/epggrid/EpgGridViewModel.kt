package epggrid

import androidx.lifecycle.MutableLiveData
import app.channels.GetChannelListOnceUseCase
import app.epg.ChannelEpgSource
import app.epg.MediaRepoHolder
import app.log.Logger
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.ChannelNow
import scheduling.Scheduler

/**
 * The EPG grid: for each channel of the user's list, what it shows now and next.
 */
internal class EpgGridViewModel(
    private val mediaRepoHolder: MediaRepoHolder,
    private val channelEpgSource: ChannelEpgSource,
    private val getChannelListOnceUseCase: GetChannelListOnceUseCase,
    private val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger) {

    val channels = MutableLiveData<List<ChannelNow>>()

    /** Loads the channel list (again from the backend when force is set) and its events. */
    fun load(force: Boolean = false) {
        setLoading(true)
        addDisposable(
            getChannelListOnceUseCase(force)
                .flatMap { items -> mediaRepoHolder.mediaRepository.getChannelNowList(items.map { it.channel }) }
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .subscribe({
                    channels.postValue(it)
                    setLoading(false)
                }, { showError(it) })
        )
    }
}
