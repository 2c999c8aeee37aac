package channellist

import app.tasks.SettingsSaveTask
import com.milevo.tvapp.playback.PlaybackManager
import io.reactivex.rxjava3.core.Completable

/**
 * Hands a new order of the user's channels to playback, so zapping follows it
 * (app.tasks.SettingsSaveTask with case 1).
 */
class ChannelListUpdater(@JvmField val playbackManager: PlaybackManager) {

    /**
     * Loads the user's channel list again (the kept one is replaced, so the live page shows the new
     * order too) and posts its channels, in the manager's order and filter, to playback.
     */
    fun update(): Completable {
        val source = playbackManager.channelListSource ?: return Completable.complete()
        return source(true)
            .map { items -> items.filter { !it.isRemoved && !it.isLocked }.sortedBy { it.order }.map { it.channel } }
            .flatMapCompletable { channels -> Completable.fromCallable(SettingsSaveTask(this, channels, 1)) }
    }
}
