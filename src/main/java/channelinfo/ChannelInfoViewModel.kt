/*
 * Loads one channel together with its events and publishes them to two LiveData fields for the
 * screen to observe. load zips the channel lookup with the event query, so nothing is posted until
 * both have arrived. The work runs on the IO scheduler and results come back on the main thread. A
 * failure of either source ends the zip and goes to showError.
 */
package channelinfo

import androidx.lifecycle.MutableLiveData
import app.channels.ChannelRepositoryReader
import app.epg.ChannelMediaDeps
import app.home.CurrentUserProvider
import app.log.Logger
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import scheduling.Scheduler

/**
 * Information about one channel: the channel and its events.
 */
internal class ChannelInfoViewModel(
    private val channelRepositoryReader: ChannelRepositoryReader,
    private val currentUserProvider: CurrentUserProvider,
    private val channelMediaDeps: ChannelMediaDeps,
    private val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger) {

    val channel = MutableLiveData<Channel>()
    val events = MutableLiveData<List<Event>>()

    fun load(channelId: String) {
        // Loading is raised before subscribing; here only the success path lowers it again.
        setLoading(true)
        // The subscription is handed to addDisposable together with the view model's other
        // subscriptions.
        addDisposable(
            Single.zip(
                channelRepositoryReader.channelRepository.getChannel(channelId),
                channelMediaDeps.mediaRepository.getEventsForChannel(channelId),
                BiFunction { channel: Channel, events: List<Event> -> Pair(channel, events) }
            )
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .subscribe({ (loadedChannel, loadedEvents) ->
                    channel.postValue(loadedChannel)
                    events.postValue(loadedEvents)
                    // Loading is cleared only after both values have been posted.
                    setLoading(false)
                }, { showError(it) })
        )
    }
}
