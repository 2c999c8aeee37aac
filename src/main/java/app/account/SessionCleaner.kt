package app.account

import android.content.Context
import id.ChannelDao
import id.WatchLaterDao
import io.reactivex.rxjava3.core.Completable

/**
 * Forgets what the local database keeps of the signed-out user: the ordered channel list and the
 * watch-later list.
 */
class SessionCleaner(private val channelDao: ChannelDao, private val watchLaterDao: WatchLaterDao) {
    fun clear(context: Context): Completable =
        Completable.mergeArray(channelDao.clearUserChannelList(), watchLaterDao.clear())
}
