package app.tasks

import app.api.mapApiErrors
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.ChannelListItem
import com.milevo.android.data.model.User
import ad.CdnSync
import app.log.LogcatLogger
import app.log.Logger
import app.preferences.PreferenceStore
import com.milevo.android.data.entity.channel.ChannelEntity
import id.ChannelDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import xc.MediaApi

/**
 * The user's channels from the backend, kept in the local database: when the backend can't be
 * reached the stored channels are used.
 *
 * Built over the CDN (the object graph's form), the channels are the carrier's channel file and
 * the user's list is the one the user repository stored.
 */
class ChannelRepository private constructor(
    private val mediaApi: MediaApi?,
    private val cdnSync: CdnSync?,
    private val channelDao: ChannelDao,
    private val parentalControlSettings: ParentalControlSettingsRepository? = null,
    val logger: Logger = LogcatLogger(),
    /** Where the cache times of the channel list are kept, when the graph gives one. */
    @JvmField val preferenceStore: PreferenceStore? = null,
) {

    val TAG = "ChannelRepository"

    constructor(mediaApi: MediaApi, channelDao: ChannelDao) : this(mediaApi, null, channelDao)

    constructor(
        cdnSync: CdnSync,
        channelDao: ChannelDao,
        mediaInfoRepository: MediaInfoRepository?,
        keyValuePairStorage: PreferenceStore?,
        parentalControlSettingsRepository: ParentalControlSettingsRepository?,
        logger: Logger?,
    ) : this(null, cdnSync, channelDao, parentalControlSettingsRepository, logger ?: LogcatLogger(), keyValuePairStorage)

    private fun fetchChannels(user: User): Single<List<ChannelEntity>> =
        mediaApi?.getChannels()?.map { list -> list.filter { it.enabled != false }.mapNotNull { it.channel } }
            ?: cdnSync!!.getChannels(user.carrier.id)

    /** The channels the user's plans include. */
    fun getChannels(user: User): Single<List<Channel>> =
        fetchChannels(user)
            .flatMap { entities -> channelDao.saveChannels(entities).toSingleDefault(entities) }
            .mapApiErrors()
            .onErrorResumeNext { error ->
                channelDao.getChannels().flatMap {
                    if (it.isEmpty()) Single.error(error) else Single.just(it)
                }
            }
            .map { list -> list.map(BackendMappers::toChannel) }
            .flatMap(::withoutHiddenAdultChannels)

    /**
     * Leaves out the adult channels while the parental control hides adult content; the channels
     * stay as they are when the settings can't be read.
     */
    private fun withoutHiddenAdultChannels(channels: List<Channel>): Single<List<Channel>> {
        val settings = parentalControlSettings ?: return Single.just(channels)
        return settings.getSettings().firstOrError()
            .map { if (it.isAdultContentHidden()) channels.filter { channel -> !channel.isAdult } else channels }
            .doOnError(AdultChannelErrorHandler(this))
            .onErrorReturnItem(channels)
    }

    fun getChannel(id: String): Single<Channel> =
        channelDao.getChannel(id).map(BackendMappers::toChannel).toSingle()

    fun getChannelListItems(user: User, items: List<UserChannelListItemEntity>): Single<List<ChannelListItem>> =
        getChannels(user).map { BackendMappers.toChannelListItems(items, it) }

    /** The user's channel list (fetched and stored) over the given channels. */
    fun saveUserChannels(user: User, channels: List<Channel>): Single<List<ChannelListItem>> =
        userChannelList()
            .map { BackendMappers.toChannelListItems(it, channels) }

    /** The list entries of the user whose channel id is one of ids. */
    fun filterUserChannels(user: User, ids: List<String>): Single<List<ChannelListItem>> =
        userChannelList().flatMap { getChannelListItems(user, it) }
            .map { items -> items.filter { it.channel.id in ids } }

    /** As filterUserChannels, without the removed entries. */
    fun filterChannels(user: User, ids: List<String>): Single<List<ChannelListItem>> =
        filterUserChannels(user, ids).map { items -> items.filter { !it.isRemoved } }

    /** Saves the user's ordered list at the backend, then stores it in place of the stored one. */
    fun saveUserChannelList(items: List<UserChannelListItemEntity>): Completable =
        (mediaApi?.saveUserChannelList(items)?.mapApiErrors() ?: Completable.complete())
            .andThen(channelDao.clearUserChannelList())
            .andThen(channelDao.saveUserChannelList(items))

    /** The user's ordered list from the backend, stored; the stored one when it can't be had. */
    fun userChannelList(): Single<List<UserChannelListItemEntity>> =
        if (mediaApi == null) channelDao.getUserChannelList() else mediaApi.getUserChannelList()
            .flatMap { list ->
                channelDao.clearUserChannelList().andThen(channelDao.saveUserChannelList(list)).toSingleDefault(list)
            }
            .mapApiErrors()
            .onErrorResumeNext { error ->
                channelDao.getUserChannelList().flatMap {
                    if (it.isEmpty()) Single.error(error) else Single.just(it)
                }
            }
}
