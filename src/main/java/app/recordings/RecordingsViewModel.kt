/*
 * Loads two LastShows lists for the recordings screen into separate LiveData. Each list is built
 * from the current user, who is fetched when the Single is subscribed. Both loads go through one
 * helper, which runs the work on the scheduler, wraps it in the loading flag and reports failures
 * through showError. The helper also registers the subscription with the base view model.
 */
package app.recordings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.home.HomeContentLoader
import app.home.HomeDataRepositories
import app.home.RecordingsGrouper
import app.home.UserChannelsFunction
import app.home.UserMediaRepositories
import app.log.Logger
import app.rx.applySchedulers
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.model.LastShows
import io.reactivex.rxjava3.core.Single
import providers.UserProvider
import scheduling.Scheduler

/**
 * The user's recordings and watch-later groups, and the last shows of the user's channels, limited
 * by count.
 */
class RecordingsViewModel(
    val getRecordingsUseCase: RecordingsGrouper,
    val getLastShowsUseCase: HomeDataRepositories,
    val userMediaRepositories: UserMediaRepositories,
    val scheduler: Scheduler,
    val userProvider: UserProvider,
    val logger: Logger
) : DisposableViewModel(logger) {

    private val mutableLastShows = MutableLiveData<List<LastShows>>()
    val lastShows: LiveData<List<LastShows>> = mutableLastShows

    private val mutableRecordings = MutableLiveData<List<LastShows>>()
    val recordings: LiveData<List<LastShows>> = mutableRecordings

    /** The groups of the recordings page: watch later, addons, pending recordings, then by genre. */
    fun loadRecordings() {
        // fromCallable defers getUser until subscription, so the call runs on the subscribe
        // scheduler instead of the calling thread.
        load(Single.fromCallable { userProvider.getUser() }.flatMap(HomeContentLoader(getRecordingsUseCase)), mutableRecordings)
    }

    fun loadLastShows(channelLimit: Int) {
        load(Single.fromCallable { userProvider.getUser() }.flatMap(UserChannelsFunction(getLastShowsUseCase, channelLimit)), mutableLastShows)
    }

    /**
     * On error the target keeps its previous value. doFinally clears loading after success, after
     * error and on disposal, and target is written on the observe scheduler.
     */
    private fun load(source: Single<List<LastShows>>, target: MutableLiveData<List<LastShows>>) {
        addDisposable(
            source.applySchedulers(scheduler)
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe({ target.value = it }, { showError(it) })
        )
    }
}
