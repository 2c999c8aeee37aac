/*
 * Holds views of the advanced search screen that were found before construction. Callers read the
 * public views directly, while the root frame stays private and is reached only through getRoot.
 */
package ue

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.BrowseFrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.milevo.tvapp.view.leanback.SearchResultMiniDetailView
import com.milevo.tvapp.view.search.SearchResultGridsView
import com.milevo.uicomponents.keyboard.TvUpKeyboard

/**
 * The views of fragment_advanced_search.xml the search screen uses.
 */
class AdvancedSearchBinding(
    private val rootLayout: BrowseFrameLayout,
    val autocompleteResults: RecyclerView,
    val emptyResults: TextView,
    val keyboard: TvUpKeyboard,
    val keysAndAutocompleteCL: ConstraintLayout,
    val numberResults: TextView,
    val resultGrids: SearchResultGridsView,
    val searchedText: TextView,
    val selectedDetail: SearchResultMiniDetailView,
    val typedText: TextView
) : ViewBinding {

    /**
     * Narrows the ViewBinding return type, so callers get the BrowseFrameLayout without a cast.
     */
    override fun getRoot(): BrowseFrameLayout = rootLayout
}
