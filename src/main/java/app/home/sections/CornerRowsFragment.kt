/*
 * Shows one corner's content as leanback rows. When the view is created it binds a
 * CornerRowsViewModel, built by its own factory from the app component injected in onAttach. It
 * then asks that view model to load the corner named by the slug argument, unless sections are
 * already loaded. Each section the view model emits appends a promotions carousel, a channels row
 * and one row per content section, skipping the empty ones, and records in rowsState whether a
 * carousel is present, which MainRowsFragment reads as invalidPosition.
 */
package app.home.sections

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.html.CarouselItemPresenterSelector
import app.viewmodel.observeEvents
import base.BaseActivity
import base.observeLoadingState
import com.milevo.android.data.model.PresentationType
import com.milevo.tivify.app.tv.R
import gh.CornerRow

/**
 * One corner (a section a slider names by its slug): the corner's promotions carousel, its
 * channels, then a row per content section.
 */
class CornerRowsFragment : MainRowsFragment() {

    internal lateinit var cornerRowsViewModel: CornerRowsViewModel
    private lateinit var component: AppComponent

    /** 1 with a promotions carousel, Int.MIN_VALUE without one, 0 before the corner arrives. */
    private var rowsState = 0

    val slug: String get() = requireArguments().getString(ARG_SLUG).orEmpty()

    override fun getTitle(): String = requireArguments().getString(ARG_TITLE).orEmpty()

    override val invalidPosition: Int
        get() = rowsState

    override val screenName: String = "Corner"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity whose component is an AppComponent, or the casts throw;
        // the component is kept for the factory in onViewCreated.
        component = (context as BaseActivity).component() as AppComponent
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cornerRowsViewModel = ViewModelProvider(this, Factory(component))[CornerRowsViewModel::class.java]
        // Example: a section with 3 promotions, no channels and 2 content rows sets rowsState to 1
        // and adds the carousel plus 2 titled rows. With no promotions and some channels,
        // rowsState becomes Int.MIN_VALUE and the channels row comes first.
        observeEvents(cornerRowsViewModel.cornerSections, viewLifecycleOwner) { section ->
            if (section.promotions.isNotEmpty()) {
                rowsState = 1
                rootAdapter.add(CornerRow(CarouselItemPresenterSelector(), leanbackCardPresenterProvider, this,
                    PresentationType.Carousel, null, section.promotions))
            } else {
                rowsState = Int.MIN_VALUE
            }
            if (section.channels.isNotEmpty()) {
                rootAdapter.add(CornerRow(HeaderItem(stringProvider.getString(R.string.menu_channels)), leanbackCardPresenterProvider,
                    this, PresentationType.Channel, null, section.channels))
            }
            // Inserting at the current size appends, which keeps the content rows after the
            // carousel and channels rows.
            rootAdapter.addAll(rootAdapter.size(), section.content.map { row ->
                CornerRow(HeaderItem(row.title), leanbackCardPresenterProvider, this, row.presentationType, null, row.events)
            })
            view.requestFocus()
        }
        progressBarManager.observeLoadingState(viewLifecycleOwner, cornerRowsViewModel)
        if (cornerRowsViewModel.sections.value == null) {
            cornerRowsViewModel.loadCornerSection(slug)
        }
    }

    /**
     * The isInitialized check keeps this from throwing when it is asked before onViewCreated has
     * built the view model.
     */
    override fun hasItems(): Boolean =
        ::cornerRowsViewModel.isInitialized && cornerRowsViewModel.sections.value != null

    private class Factory(private val component: AppComponent) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CornerRowsViewModel(component.homeSectionsRepository(), component.eventTrackerProvider.get(),
                component.commonProvider.get()) as T
        }
    }

    companion object {
        const val TAG = "corner"
        private const val ARG_TITLE = "title"
        private const val ARG_SLUG = "slug"

        fun create(title: String, slug: String): CornerRowsFragment =
            CornerRowsFragment().apply { arguments = bundleOf(ARG_TITLE to title, ARG_SLUG to slug) }
    }
}
