package app.tasks

import app.api.mapApiErrors
import app.secureaccess.SecureAccessRepository
import com.google.gson.JsonObject
import com.milevo.android.data.entity.channel.UserChannelListItemEntity
import com.milevo.android.data.entity.request.CheckAnonymous
import com.milevo.android.data.entity.request.CheckLogin
import com.milevo.android.data.entity.user.UserEntity
import com.milevo.android.data.model.AddonDetail
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Service
import com.milevo.android.data.model.User
import com.milevo.android.data.model.UserPlan
import device.DeviceSpecProvider
import id.UserDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import xc.AccountApi
import xc.MainApi
import ad.CdnSync
import app.log.Logger
import app.preferences.PreferenceStore
import id.ChannelDao
import platform.PlatformProvider

/**
 * The signed-in (or anonymous) user: fetched from the account API and kept in the local
 * database, from where getUser answers until the next fetch.
 */
class UserRepository(
    private val accountApi: AccountApi,
    val mediaApi: xc.MediaApi,
    private val userDao: UserDao,
    private val channelRepository: ChannelRepository,
    private val secureAccessRepository: SecureAccessRepository,
    private val deviceSpecProvider: DeviceSpecProvider,
    private val appConfiguration: AppConfiguration,
) : AppTask.Clear {

    /**
     * The object graph's form: the account and media endpoints come as one [MainApi], and the
     * user's channels are read and stored through a channel repository over the same API.
     */
    constructor(
        mainApi: MainApi,
        userDao: UserDao,
        channelDao: ChannelDao,
        cdnSync: CdnSync?,
        carrierLogoLoader: Any?,
        deviceSpecProvider: DeviceSpecProvider,
        authoritiesProvider: Any?,
        appConfiguration: AppConfiguration,
        secureAccessRepository: SecureAccessRepository,
        platformProvider: PlatformProvider?,
        keyValuePairStorage: PreferenceStore?,
        logger: Logger?,
    ) : this(
        mainApi, mainApi, userDao, ChannelRepository(mainApi, channelDao), secureAccessRepository,
        deviceSpecProvider, appConfiguration,
    ) {
        preferenceStore = keyValuePairStorage
    }

    /** Where the cache time of the user is kept, when the graph gives one. */
    @JvmField
    var preferenceStore: PreferenceStore? = null

    /** The stored user; fetched first when none is stored. */
    fun getUser(): Single<User> =
        userDao.getUser().switchIfEmpty(fetchUserEntity()).flatMap { toUser(it) }

    fun getCurrentUser(): Single<User> = getUser()

    fun getCarrierId(): Single<String> = getUser().map { it.carrier.id }

    fun fetchUser(): Single<User> = fetchUserEntity().flatMap { toUser(it) }

    fun fetchUserForService(service: Service): Single<User> = fetchUser()

    fun forceUpdateUser(): Completable = fetchUserEntity().ignoreElement()

    /** Fetches the user again and stores it. */
    fun sync(): Completable = forceUpdateUser()

    /** Tells the backend this device is still signed in; the answer is the user, stored. */
    fun checkLogin(): Single<User> =
        secureAccessRepository.getSecureAccess().toSingle()
            .flatMap { access ->
                val spec = deviceSpecProvider.spec()
                accountApi.checkLogin(
                    CheckLogin(deviceSpecProvider.platform.value, spec.appVersion, access.deviceId() ?: "", android.os.Build.MODEL ?: "")
                )
            }
            .flatMap { save(it) }
            .mapApiErrors()
            .flatMap { toUser(it) }

    fun checkLoginForService(service: Service): Single<User> = checkLogin()

    /** Fetches and stores the anonymous user of this platform and version. */
    fun checkAnonymous(): Completable =
        accountApi.checkAnonymous(
            CheckAnonymous(deviceSpecProvider.platform.value, deviceSpecProvider.spec().appVersion)
        ).flatMap { save(it) }.ignoreElement().mapApiErrors()

    fun getUserChannelList(): Single<List<UserChannelListItemEntity>> = channelRepository.userChannelList()

    /** The ids of the channels on the user's list that are not hidden. */
    fun getUserChannels(): Single<List<String>> =
        getUser().flatMap { user ->
            getUserChannelList().flatMap { channelRepository.getChannelListItems(user, it) }
        }.map { items -> items.filter { !it.isRemoved }.map { it.channel.id } }

    fun userChannels(): Single<List<Channel>> = getUser().flatMap { channelRepository.getChannels(it) }

    /**
     * The addons of the user's plans, each with the event that presents it; none while the user's
     * addons are off.
     */
    fun getAddons(): Single<List<AddonDetail>> =
        accountApi.getAddons().mapApiErrors().flatMap { addons ->
            Single.zip(mediaApi.getCategories(), mediaApi.getGenres()) { c, g -> Pair(c, g) }.mapApiErrors()
                .flatMap { (categories, genres) ->
                    Single.concat(addons.map { mediaApi.getAddonDetail(it.id).mapApiErrors() }).toList()
                        .map { list -> list.mapNotNull { it.toAddonDetail(categories, genres) } }
                }
        }

    fun getUserPlans(): Single<List<UserPlan>> =
        accountApi.getUserPlans().mapApiErrors()
            .map { plans -> plans.mapIndexed { i, plan -> BackendMappers.toUserPlan(plan, extended = i > 0) } }

    /** A value the backend keeps for the user under key; "" when there is none. */
    fun getUserData(userId: String, key: String): Any =
        userDao.getUser().blockingGet()?.takeIf { it.id == userId }?.userData?.get(key) ?: ""

    fun isInWatchLater(id: String): Single<Boolean> =
        mediaApi.isInWatchLater(id).map { it.get("inWatchLater").asBoolean }.mapApiErrors()

    fun addToWatchLater(id: String): Completable = mediaApi.addToWatchLater(id).mapApiErrors()

    fun savePlaybackPosition(id: String, position: Int): Completable =
        mediaApi.saveUserPlayback(id, JsonObject().apply { addProperty("position", position) }).mapApiErrors()

    /**
     * Asks the backend whether the user may play the event or channel with the capability (record,
     * startOver, ...); completes when allowed, fails with ForbiddenAccountStateException when not.
     */
    fun requestPlayback(eventId: String?, channelId: String?, capability: String?, streamUrl: String?, referer: String): Completable =
        mediaApi.requestPlayback(JsonObject().apply {
            addProperty("eventId", eventId)
            addProperty("channelId", channelId)
            addProperty("capability", capability)
            addProperty("streamUrl", streamUrl)
            addProperty("referer", referer)
        }).mapApiErrors()

    /** How much of the user's recording space the recordings use. */
    fun getUserQuota(): Single<com.milevo.android.data.model.Quota> = accountApi.getQuota().mapApiErrors()

    /** Signs out at the backend, then forgets the user and the credentials. */
    fun logout(): Completable =
        accountApi.logout().mapApiErrors().onErrorComplete().andThen(clear())

    override fun clear(): Completable = userDao.clear().andThen(secureAccessRepository.clear())

    private fun fetchUserEntity(): Single<UserEntity> =
        accountApi.getUser().flatMap { save(it) }.mapApiErrors()

    private fun save(entity: UserEntity): Single<UserEntity> {
        val stored = entity.copy(slot = 0)
        return userDao.save(stored).toSingleDefault(stored)
    }

    /** The user of the entity, with the stored access token. */
    private fun toUser(entity: UserEntity): Single<User> {
        val user = BackendMappers.toUser(entity)
        return secureAccessRepository.getSecureAccess().map { user.copy(accessToken = it.accessToken) }.defaultIfEmpty(user)
    }
}
