package app.tasks

import app.api.mapApiErrors
import com.milevo.android.data.entity.response.AppsByCategory
import com.milevo.android.data.model.App
import id.AppsDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import xc.MediaApi

/**
 * The Android TV app catalogue by category, fetched from the backend and kept in the local
 * database.
 */
class AppRepository(
    private val mediaApi: MediaApi,
    private val appsDao: AppsDao,
) : AppTask.Clear {

    /** Fetches the catalogue and stores its apps. */
    fun fetchAppState(): Single<List<AppsByCategory>> =
        mediaApi.getApps()
            .flatMap { categories ->
                appsDao.clear()
                    .andThen(appsDao.saveApps(categories.flatMap { it.apps }.distinctBy { it.appId }))
                    .toSingleDefault(categories)
            }
            .mapApiErrors()

    /** The featured apps of the stored catalogue; fetched first when none is stored. */
    fun getFeaturedApps(): Single<List<App>> =
        appsDao.getApps()
            .flatMap { stored ->
                if (stored.isEmpty()) fetchAppState().map { c -> c.flatMap { it.apps } } else Single.just(stored)
            }
            .map { apps -> apps.filter { it.isFeatured } }

    override fun clear(): Completable = appsDao.clear()
}
