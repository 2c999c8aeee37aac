package com.milevo.tvapp.view.search

import androidx.lifecycle.ViewModelProvider
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.leanback.SearchResultMiniDetailView

/**
 * What the search screen does with its results: the focused one is shown in the detail panel
 * (with the invitation to upgrade when the plans don't include it); a channel picked plays, an
 * event picked opens its details and an app picked is opened.
 */
class ShowsGridActions(private val fragment: AdvancedSearchFragment) : SearchResultGridsView.SearchResultListener {

    private val viewModel: SearchViewModel
        get() = ViewModelProvider(fragment, fragment.globalViewModelFactory)[SearchViewModel::class.java]

    override fun onItemSelected(item: Any?) {
        val view = fragment.view ?: return
        view.findViewById<SearchResultMiniDetailView>(R.id.selectedDetailView)?.bind(item)
        fragment.upperPlanManager.showFor(item)
        val grids = view.findViewById<SearchResultGridsView>(R.id.searchResultGridsView) ?: return
        SearchResultGridsView.Section.values().forEach { section ->
            val position = grids.items(section).indexOf(item)
            if (position >= 0) viewModel.lastFocusedItem = Pair(section, position)
        }
    }

    override fun onItemClicked(item: Any, section: SearchResultGridsView.Section) {
        when {
            item is Channel -> fragment.eventActionsManager.onChannelSelected(item.id)
            item is Event && section == SearchResultGridsView.Section.Apps ->
                item.ref?.let { fragment.appLauncher.launch(it) }
            item is Event -> fragment.eventActionsManager.showDetails(item)
        }
    }
}
