/*
 * Loads the apps screen once per loadApps call. The app state and the featured apps are zipped off
 * the main thread, and the combined result is posted to apps. Any failure goes to showError, which
 * also ends loading.
 */
package apps

import androidx.lifecycle.MutableLiveData
import app.epg.AppsLoader
import app.log.Logger
import app.logging.LoggingSource
import app.viewmodel.DisposableViewModel
import com.milevo.tvapp.playback.PlaybackManager
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import scheduling.Scheduler

/**
 * The apps screen: the featured apps and the apps of each category.
 */
internal class AppsViewModel(
    private val appsLoader: AppsLoader,
    val playbackManager: PlaybackManager,
    private val appLauncher: LoggingSource,
    private val scheduler: Scheduler,
    logger: Logger
) : DisposableViewModel(logger) {

    val apps = MutableLiveData<AppsLoader.FullApps>()

    /** Fetches the catalogue, then reads the featured apps from it. */
    fun loadApps() {
        setLoading(true)
        val repository = appsLoader.appRepository
        // The BiFunction gets the fetchAppState result first but passes it to FullApps second. The
        // subscription joins the disposables, so clearing the view model stops it.
        addDisposable(
            Single.zip(repository.fetchAppState(), repository.getFeaturedApps(),
                BiFunction { categories, featured -> AppsLoader.FullApps(featured, categories) })
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.mainThread())
                .subscribe({
                    apps.postValue(it)
                    setLoading(false)
                }, { showError(it) })
        )
    }
}
