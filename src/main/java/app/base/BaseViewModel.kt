package app.base

import androidx.lifecycle.MutableLiveData
import app.log.Logger
import app.paging.PagingHandler
import app.viewmodel.DisposableViewModel
import app.viewmodel.Event2
import com.milevo.android.data.model.LastShows

/**
 * A view model behind a home section: loads the section's content once and pages its rows on
 * request.
 */
abstract class BaseViewModel(logger: Logger) : DisposableViewModel(logger) {

    val homeContent = MutableLiveData<Event2<SectionContent>>()

    abstract fun loadHomeContent()

    abstract fun onPagingRequested(tag: String, page: Int, pagingHandler: PagingHandler)

    /** The section's sliders, and its last shows by id in the order they came. */
    class SectionContent(val sliders: List<Any?>, val lastShows: Map<String, LastShows>)
}
