/*
 * Shows a rows screen of optional sliders followed by paginated content rows, fed by a view model
 * scoped to this fragment. Injection happens on attach, and on view creation the fragment observes
 * the view model's sections and asks for a load only when nothing has arrived yet. Each delivered
 * section puts a slider row at the top when sliders exist and adds the content rows after it.
 * contentRowIndex records where the content rows begin.
 */
package morecontent

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.lifecycle.ViewModelProvider
import gh.PaginatedRow
import app.html.SliderHeaderItem
import app.home.sections.MainRowsFragment
import base.BaseActivity
import app.di.AppComponent
import app.home.sections.HostFragment
import app.viewmodel.observeEvents

class MoreContentFragment : MainRowsFragment(), HostFragment.Page {

    companion object {
        const val defaultRowIndex = 0
    }

    private lateinit var moreContentViewModel: MoreContentViewModel

    private var contentRowIndex = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The hosting activity must be a BaseActivity whose component is an AppComponent,
        // otherwise these casts throw.
        val appComponent = (context as BaseActivity).component() as AppComponent
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        moreContentViewModel = ViewModelProvider(
            this,
            globalViewModelFactory
        ).get(MoreContentViewModel::class.java)

        observeEvents(
            moreContentViewModel.sections,
            viewLifecycleOwner
        ) { (sliders, content) ->
            if (sliders.isEmpty()) {
                contentRowIndex = defaultRowIndex
            } else {
                // With sliders the slider row takes index 0 and content starts at 1, so two
                // content rows land at 1 and 2; without sliders content starts at 0.
                contentRowIndex = defaultRowIndex + 1
                val presenterSelector =
                    leanbackCardPresenterProvider.getPresenter(contentRowIndex)
                rootAdapter.add(
                    defaultRowIndex,
                    ListRow(
                        SliderHeaderItem(),
                        ArrayObjectAdapter(
                            presenterSelector
                        ).also { it.addAll(defaultRowIndex, sliders) }
                    )
                )
            }

            // Each content row becomes a PaginatedRow headed by its title and carrying its events
            // and its next page.
            val rows = content.map { row ->
                PaginatedRow(
                    HeaderItem(row.title),
                    leanbackCardPresenterProvider,
                    this,
                    row.events,
                    null,
                    row.nextPage
                )
            }
            rootAdapter.addAll(contentRowIndex, rows)
        }

        // Null means no load has succeeded yet; a retained view model that already holds a value
        // does not load again.
        if (moreContentViewModel.sections.value == null) {
            moreContentViewModel.loadMoreContent()
        }
    }

    override fun hasCustomRows(): Boolean = true

    /**
     * Reports where the content rows begin, 0 or 1.
     */
    override val invalidPosition: Int
        get() = contentRowIndex

    override val screenName: String = "MoreContent"
}
