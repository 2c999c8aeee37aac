/*
 * Moves focus back into a search-result grid when the results view scrolls up by certain amounts.
 * Both scroll offsets are passed through DeviceUtils.dp, and the drop from the old offset to the
 * new one is tested against two bands. Within a band, if the recorded selection is a ChannelsGrid
 * tagged with the apps section, the last child of the matching grid container gets focus. The
 * listener reads the selection stored by the selection listeners and never changes it.
 */
package searchui;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.milevo.tvapp.view.search.SearchResultGridsView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.SequencesKt;

import android.util.Pair;

import utils.DeviceUtils;

import androidx.core.view.ViewGroupKt;

import widgets.ChannelsGrid;

public final class GridScrollListener implements View.OnScrollChangeListener {
    public final SearchResultGridsView resultsView;

    public GridScrollListener(SearchResultGridsView searchResultGridsView) {
        this.resultsView = searchResultGridsView;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        SearchResultGridsView resultsView = this.resultsView;
        int sectionIndex = SearchResultGridsView.SECTION_INDEX;
        SearchResultGridsView.Section section = SearchResultGridsView.Section.Apps;
        Intrinsics.checkNotNullParameter(resultsView, "this$0");
        // The two tests amount to 34 < dp(oldScrollY) - dp(scrollY) < 42. For example, dp values
        // of 100 now and 138 before give 38 and pass, while 100 and 142 give 42 and fail.
        int dp = DeviceUtils.dp(scrollY) + 42;
        int dp2 = DeviceUtils.dp(oldScrollY);
        SearchResultGridsView.Section channelsSection = null;
        SearchResultGridsView.Section eventsSection = null;
        // Moves focus into a grid when the scroll position lands inside its band.
        if (dp > dp2 && DeviceUtils.dp(scrollY) + 34 < DeviceUtils.dp(oldScrollY)) {
            Pair<View, SearchResultGridsView.Section> selected = resultsView.selected;
            if ((selected != null ? selected.first : null) instanceof ChannelsGrid) {
                if (selected != null) {
                    channelsSection = selected.second;
                }
                // section is Section.Apps, so a selection tagged Channels or Events does not move
                // focus.
                if (channelsSection == section) {
                    VerticalGridView channelsGrid = resultsView.binding.channelsGridContainer;
                    Intrinsics.checkNotNullExpressionValue(channelsGrid, "binding.channelsGridContainer");
                    // Last child in layout order; an empty grid gives null and focus stays where
                    // it is.
                    View childView = (View) SequencesKt.lastOrNull(ViewGroupKt.getChildren(channelsGrid));
                    if (childView != null) {
                        childView.requestFocus();
                    }
                }
            }
        }
        // Second band: 121 < dp(oldScrollY) - dp(scrollY) < 129. For example, 300 now and 425
        // before give 125. With the same dp values the two bands cannot both hold, so at most one
        // focus request happens per scroll event.
        if (DeviceUtils.dp(scrollY) + 129 > DeviceUtils.dp(oldScrollY) && DeviceUtils.dp(scrollY) + 121 < DeviceUtils.dp(oldScrollY)) {
            Pair<View, SearchResultGridsView.Section> selected = resultsView.selected;
            if ((selected != null ? selected.first : null) instanceof ChannelsGrid) {
                if (selected != null) {
                    eventsSection = selected.second;
                }
                // Same apps-tag test as the first band, but here focus goes to the events grid
                // container.
                if (eventsSection == section) {
                    VerticalGridView eventsGrid = resultsView.binding.eventsGridContainer;
                    Intrinsics.checkNotNullExpressionValue(eventsGrid, "binding.eventsGridContainer");
                    View childView = (View) SequencesKt.lastOrNull(ViewGroupKt.getChildren(eventsGrid));
                    if (childView != null) {
                        childView.requestFocus();
                    }
                }
            }
        }
    }
}
