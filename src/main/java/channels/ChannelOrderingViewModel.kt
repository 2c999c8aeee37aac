package channels

import androidx.lifecycle.MutableLiveData
import app.log.Logger
import app.rx.applySchedulers
import app.tasks.ChannelRepository
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import io.reactivex.rxjava3.kotlin.subscribeBy
import scheduling.Scheduler

/**
 * The user's ordered channel list: loaded from the backend, and saved there and in the local
 * database each time a channel is moved.
 */
class ChannelOrderingViewModel(
    val channelRepository: ChannelRepository,
    val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger) {

    val channels = MutableLiveData<List<UserChannelListItemEntity>>()

    fun load() {
        addDisposable(
            channelRepository.userChannelList().applySchedulers(scheduler)
                .subscribeBy(::showError) { list -> channels.value = list.sortedBy { it.order } }
        )
    }

    /** Moves the channel at from to the position to and shows it there; the list shown goes back when the save fails. */
    fun move(from: Int, to: Int) {
        val current = channels.value ?: return
        if (from == to || from !in current.indices || to !in current.indices) return
        val moved = current.toMutableList().apply { add(to, removeAt(from)) }
            .mapIndexed { position, item -> item.copy(order = position) }
        channels.value = moved
        addDisposable(
            channelRepository.saveUserChannelList(moved).applySchedulers(scheduler)
                .subscribeBy({ if (channels.value === moved) channels.value = current; showError(it) }) {
                    if (channels.value === moved) onSaved(moved) else channelListUpdated()
                }
        )
    }

    /** The saved list is the one shown, and goes to playback and the live page. */
    fun onSaved(list: List<UserChannelListItemEntity>) {
        channels.value = list
        channelListUpdated()
    }

    /** Takes a saved order to playback and the live page; set by the screen. */
    var channelListUpdater: channellist.ChannelListUpdater? = null

    /** Not bound to the screen: the order reaches playback even when Save has closed it already. */
    private fun channelListUpdated() {
        val updater = channelListUpdater ?: return
        updater.update().applySchedulers(scheduler).subscribeBy(::showError) {}
    }
}
