package morecontent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.epg.GetMoreContentSlidersUseCase
import app.epg.UserMediaDeps
import com.milevo.android.data.model.PaginatedEventsRow
import com.milevo.android.data.model.Slider
import app.log.Logger
import oj.applySchedulers
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event
import yd.Scheduler

class MoreContentViewModel(
    private val getMoreContentSlidersUseCase: GetMoreContentSlidersUseCase,
    private val getMoreContentSectionUseCase: UserMediaDeps,
    private val scheduler: Scheduler,
    private val logger: Logger
) : DisposableViewModel(logger) {

    /**
     * This stays null until the first load succeeds, and the fragment uses that null to decide
     * whether to start loading.
     */
    private val _sections = MutableLiveData<Event<MoreContentSection>?>()
    val sections: LiveData<Event<MoreContentSection>?> = _sections

    /** Loads the sliders and the content rows; a failure to load the sliders yields no sliders. */
    fun loadMoreContent() {
        // The zip emits only once both sources succeed. Because slider errors become an empty
        // list, only a content-row failure reaches showError and leaves the section unset.
        // LiveData.setValue must run on the main thread, so the result has to arrive there.
        addDisposable(
            Singles.zip(
                getMoreContentSlidersUseCase()
                    .doOnError { e ->
                        logger.log(
                            "MoreContentViewModel",
                            e.message ?: "error retrieving more content sliders",
                            Logger.Level.WARN
                        )
                    }
                    .onErrorReturn { emptyList() },
                getMoreContentSectionUseCase()
            ).map(MoreContentSectionMapper)
                .applySchedulers(scheduler)
                .subscribeBy(
                    onError = ::showError,
                    onSuccess = { section -> _sections.value = Event(section) }
                )
        )
    }

    data class MoreContentSection(
        val sliders: List<Slider>,
        val content: List<PaginatedEventsRow>
    )
}
