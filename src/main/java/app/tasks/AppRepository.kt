package app.tasks

import ad.CdnSync
import app.api.mapApiErrors
import app.preferences.PreferenceStore
import com.milevo.android.data.entity.response.AppsByCategory
import com.milevo.android.data.model.App
import device.DeviceSpecProvider
import id.AppsDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import xc.MediaApi

/**
 * The Android TV app catalogue by category, fetched from the backend and kept in the local
 * database. Built by the graph, it fetches through the user repository's API and stamps each
 * fetch in the preferences.
 */
class AppRepository(
    private val mediaApi: MediaApi,
    private val appsDao: AppsDao,
    @JvmField val preferenceStore: PreferenceStore? = null,
) : AppTask.Clear {

    constructor(
        preferenceStore: PreferenceStore,
        deviceSpecProvider: DeviceSpecProvider,
        userRepository: UserRepository,
        appsDao: AppsDao,
        cdnSync: CdnSync,
    ) : this(userRepository.mediaApi, appsDao, preferenceStore)

    /** Fetches the catalogue and stores its apps. */
    fun fetchAppState(): Single<List<AppsByCategory>> =
        mediaApi.getApps()
            .flatMap { categories ->
                appsDao.clear()
                    .andThen(appsDao.saveApps(categories.flatMap { it.apps }.distinctBy { it.appId }))
                    .toSingleDefault(categories)
            }
            .doOnSuccess { preferenceStore?.putLong(LAST_UPDATE_KEY, System.currentTimeMillis()) }
            .mapApiErrors()

    /** The featured apps of the stored catalogue; fetched first when none is stored. */
    fun getFeaturedApps(): Single<List<App>> =
        appsDao.getApps()
            .flatMap { stored ->
                if (stored.isEmpty()) fetchAppState().map { c -> c.flatMap { it.apps } } else Single.just(stored)
            }
            .map { apps -> apps.filter { it.isFeatured } }

    /** Every app of the stored catalogue; fetched first when none is stored. */
    fun fetchAll(): Single<List<App>> =
        appsDao.getApps()
            .flatMap { stored ->
                if (stored.isEmpty()) fetchAppState().map { c -> c.flatMap { it.apps }.distinctBy { it.appId } } else Single.just(stored)
            }

    override fun clear(): Completable = appsDao.clear()

    companion object {
        const val LAST_UPDATE_KEY = "last_media_app_cache_time"
    }
}
