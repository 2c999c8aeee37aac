/*
 * Fetches a corner section by slug through the repository and exposes it as LiveData for a rows
 * screen. Each load is tracked as a disposable, runs on the given scheduler, and sets the loading
 * flag on subscribe and clears it when the stream ends. Failures go to CornerRowsErrorHandler and
 * results to CornerRowsSuccessHandler. cornerSections is the same LiveData instance as sections.
 */
package app.home.sections

import androidx.lifecycle.MutableLiveData
import scheduling.Scheduler
import app.home.HomeSectionsRepository
import app.home.HomeSectionsRepository.CornerSection
import app.log.Logger
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import app.rx.applySchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class CornerRowsViewModel(
    val getCornerSectionUseCase: HomeSectionsRepository,
    val scheduler: Scheduler,
    val logger: Logger,
) : DisposableViewModel(logger) {

    /**
     * corner sections data
     */
    val sections = MutableLiveData<Event2<CornerSection>>()

    /**
     * corner sections exposer
     */
    val cornerSections: MutableLiveData<Event2<CornerSection>> = sections

    /** Loads the corner [slug] into [sections]. */
    fun loadCornerSection(slug: String) {
        addDisposable(getCornerSectionUseCase(slug).applySchedulers(scheduler)
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribeBy(CornerRowsErrorHandler(this), CornerRowsSuccessHandler(this)))
    }
}
