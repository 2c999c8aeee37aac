/*
 * Handles selection of an item in the channel search results. Before recording the new selection,
 * it checks the previous one. If the previously selected view was a ChannelsGrid, focus moves to
 * the first child of the channels grid container and the listener receives a copy of the whole
 * channel list; otherwise the listener receives the selected item. The selection is then stored
 * under the channels section, and showSection is called with the stored title and the selected
 * view.
 */
package searchui;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import kotlin.collections.CollectionsKt;

import com.milevo.tvapp.view.search.SearchResultGridsView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.sequences.SequencesKt;

import android.util.Pair;

import androidx.core.view.ViewGroupKt;

import widgets.ChannelsGrid;

public final class ChannelSelectedListener implements OnItemViewSelectedListener {
    public final SearchResultGridsView resultsView;
    /**
     * Passed through CollectionsKt.toList on each grid-to-channels selection, so the listener gets
     * a new list rather than this one.
     */
    public final List channelItems;
    public final String title;

    public ChannelSelectedListener(SearchResultGridsView searchResultGridsView, List list, String str) {
        this.resultsView = searchResultGridsView;
        this.channelItems = list;
        this.title = str;
    }

    @Override
    public final void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        SearchResultGridsView resultsView = this.resultsView;
        List channelItems = this.channelItems;
        String title = this.title;
        int sectionIndex = SearchResultGridsView.SECTION_INDEX;
        Intrinsics.checkNotNullParameter(resultsView, "this$0");
        Intrinsics.checkNotNullParameter(channelItems, "$channelItems");
        Intrinsics.checkNotNullParameter(title, "$title");
        // This is the previous selection; it must be read before the assignment below overwrites
        // it, or the check would test the view just selected.
        Pair<View, SearchResultGridsView.Section> pair = resultsView.selected;
        if ((pair != null ? pair.first : null) instanceof ChannelsGrid) {
            VerticalGridView verticalGridView = resultsView.binding.channelsGridContainer;
            Intrinsics.checkNotNullExpressionValue(verticalGridView, "binding.channelsGridContainer");
            // First child in layout order, or null when the container has no children, in which
            // case focus is left unchanged.
            View view = (View) SequencesKt.firstOrNull(ViewGroupKt.getChildren(verticalGridView));
            if (view != null) {
                view.requestFocus();
            }
            SearchResultGridsView.SearchResultListener searchResultListener = resultsView.listener;
            if (searchResultListener != null) {
                searchResultListener.onItemSelected(CollectionsKt.toList(channelItems));
            }
        } else {
            SearchResultGridsView.SearchResultListener searchResultListener = resultsView.listener;
            if (searchResultListener != null) {
                searchResultListener.onItemSelected(item);
            }
        }
        // Recorded even when no listener is set, so later selections and GridScrollListener see
        // it.
        resultsView.selected = new Pair<>(viewHolder.view, SearchResultGridsView.Section.Channels);
        View selectedView = viewHolder.view;
        Intrinsics.checkNotNullExpressionValue(selectedView, "viewHolder.view");
        resultsView.showSection(title, selectedView);
    }
}
