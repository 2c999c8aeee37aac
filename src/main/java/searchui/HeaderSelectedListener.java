/*
 * Handles item selection in a search-result row for either the apps section or the events section.
 * It forwards the selected item to the results view's listener when one is set. It then records
 * the selected view with the section tag chosen by variant, and calls showSection with the stored
 * title and that view. The two branches differ only in the tag, which GridScrollListener later
 * compares against the apps section.
 */
package searchui;

import android.view.View;

import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import com.milevo.tvapp.view.search.SearchResultGridsView;

import kotlin.jvm.internal.Intrinsics;

import android.util.Pair;

public final class HeaderSelectedListener implements OnItemViewSelectedListener {
    // 0 marks the apps section, any other value the events section.
    public final int variant;
    public final SearchResultGridsView resultsView;
    /**
     * Passed to showSection on every selection; it is the title given at construction, not one
     * taken from the selected item.
     */
    public final String title;

    public HeaderSelectedListener(SearchResultGridsView searchResultGridsView, String str, int variant) {
        this.variant = variant;
        this.resultsView = searchResultGridsView;
        this.title = str;
    }

    @Override
    public final void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        int variant = this.variant;
        String title = this.title;
        SearchResultGridsView resultsView = this.resultsView;
        // Unlike ChannelSelectedListener, neither branch looks at the previous selection before
        // replacing it.
        switch (variant) {
            case 0: {
                int sectionIndex = SearchResultGridsView.SECTION_INDEX;
                Intrinsics.checkNotNullParameter(resultsView, "this$0");
                Intrinsics.checkNotNullParameter(title, "$title");
                SearchResultGridsView.SearchResultListener searchResultListener = resultsView.listener;
                if (searchResultListener != null) {
                    searchResultListener.onItemSelected(item);
                }
                // Replaces any earlier selection, including one made through the channels
                // listener, before showSection runs.
                resultsView.selected = new Pair<>(viewHolder.view, SearchResultGridsView.Section.Apps);
                View view = viewHolder.view;
                Intrinsics.checkNotNullExpressionValue(view, "viewHolder.view");
                resultsView.showSection(title, view);
                return;
            }
            default: {
                int sectionIndex = SearchResultGridsView.SECTION_INDEX;
                Intrinsics.checkNotNullParameter(resultsView, "this$0");
                Intrinsics.checkNotNullParameter(title, "$title");
                SearchResultGridsView.SearchResultListener searchResultListener = resultsView.listener;
                if (searchResultListener != null) {
                    searchResultListener.onItemSelected(item);
                }
                // Events tag: GridScrollListener compares only against Apps, so a selection
                // recorded here never triggers its focus moves.
                resultsView.selected = new Pair<>(viewHolder.view, SearchResultGridsView.Section.Events);
                View view = viewHolder.view;
                Intrinsics.checkNotNullExpressionValue(view, "viewHolder.view");
                resultsView.showSection(title, view);
                return;
            }
        }
    }
}
