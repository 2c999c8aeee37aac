/*
 * Keeps the category and genre lists in memory after the first successful fetch from the source
 * the chosen constructor wires in, so later calls make no request. Each successful fetch stores
 * the current time under LAST_UPDATE_KEY when a preference store is given.
 */
package app.tasks

import ad.CdnSync
import app.api.mapApiErrors
import app.log.Logger
import app.preferences.PreferenceStore
import com.milevo.android.data.model.MediaCategory
import com.milevo.android.data.model.MediaGenre
import device.DeviceSpecProvider
import id.EventsDao
import io.reactivex.rxjava3.core.Single
import xc.MediaApi

/**
 * The media categories and genres of the backend, kept once fetched. Built by the graph, it reads
 * them from the CDN and stamps each fetch in the preferences.
 */
class MediaInfoRepository private constructor(
    private val categoriesSource: () -> Single<List<MediaCategory>>,
    private val genresSource: () -> Single<List<MediaGenre>>,
    @JvmField val preferenceStore: PreferenceStore?,
) {

    /**
     * This form has no preference store, so fetches are not stamped.
     */
    constructor(mediaApi: MediaApi) : this({ mediaApi.getCategories() }, { mediaApi.getGenres() }, null)

    constructor(
        deviceSpecProvider: DeviceSpecProvider,
        preferenceStore: PreferenceStore,
        eventsDao: EventsDao,
        cdnSync: CdnSync,
        logger: Logger,
    ) : this({ cdnSync.getCategories() }, { cdnSync.getGenres() }, preferenceStore)

    /**
     * Volatile so a list cached on one thread is seen on others; calls made before the first
     * success may each fetch.
     */
    @Volatile
    private var categories: List<MediaCategory>? = null

    @Volatile
    private var genres: List<MediaGenre>? = null

    /**
     * Deferred so the cache is checked at subscription; a failed fetch caches nothing, so the next
     * call retries.
     */
    fun getCategories(): Single<List<MediaCategory>> = Single.defer {
        categories?.let { Single.just(it) } ?: categoriesSource().mapApiErrors().doOnSuccess { categories = it; stampUpdate() }
    }

    fun getGenres(): Single<List<MediaGenre>> = Single.defer {
        genres?.let { Single.just(it) } ?: genresSource().mapApiErrors().doOnSuccess { genres = it; stampUpdate() }
    }

    /**
     * Categories and genres share one key, so it holds the latest fetch of either.
     */
    private fun stampUpdate() {
        preferenceStore?.putLong(LAST_UPDATE_KEY, System.currentTimeMillis())
    }

    companion object {
        const val LAST_UPDATE_KEY = "last_mediainfo_update_time"
    }
}
