/*
 * Routes a click in the search results to the results view's listener, tagged with the section
 * chosen by variant. Each branch accepts only one item type and ignores anything else, including
 * null, because the instanceof test fails. Nothing is sent when no listener is set.
 */
package searchui;

import com.milevo.android.data.model.ChannelCardWithEvent;
import com.milevo.android.data.model.Event;
import com.milevo.tvapp.view.search.SearchResultGridsView;

import kotlin.jvm.internal.Intrinsics;

public final class ResultClickListener implements ItemClickedListener {
    // 0 handles channel cards, 1 apps and any other value events.
    public final int variant;
    public final SearchResultGridsView resultsView;

    public ResultClickListener(SearchResultGridsView searchResultGridsView, int variant) {
        this.variant = variant;
        this.resultsView = searchResultGridsView;
    }

    @Override
    public final void onItemClicked(Object item, Object extra) {
        int variant = this.variant;
        SearchResultGridsView resultsView = this.resultsView;
        switch (variant) {
            case 0: {
                int sectionIndex = SearchResultGridsView.SECTION_INDEX;
                Intrinsics.checkNotNullParameter(resultsView, "this$0");
                // A channel card is unwrapped here: the listener receives the card's channel, not
                // the card itself or its event.
                ChannelCardWithEvent channelCardWithEvent = item instanceof ChannelCardWithEvent ? (ChannelCardWithEvent) item : null;
                if (channelCardWithEvent != null) {
                    SearchResultGridsView.SearchResultListener searchResultListener = resultsView.listener;
                    if (searchResultListener != null) {
                        searchResultListener.onItemClicked(channelCardWithEvent.getChannel(), SearchResultGridsView.Section.Channels);
                    }
                }
                return;
            }
            case 1: {
                int sectionIndex = SearchResultGridsView.SECTION_INDEX;
                Intrinsics.checkNotNullParameter(resultsView, "this$0");
                // The apps branch also expects an Event; any other object is dropped silently.
                Event event = item instanceof Event ? (Event) item : null;
                if (event != null) {
                    SearchResultGridsView.SearchResultListener searchResultListener = resultsView.listener;
                    if (searchResultListener != null) {
                        searchResultListener.onItemClicked(event, SearchResultGridsView.Section.Apps);
                    }
                }
                return;
            }
            default: {
                int sectionIndex = SearchResultGridsView.SECTION_INDEX;
                Intrinsics.checkNotNullParameter(resultsView, "this$0");
                // Same Event filter as variant 1; only the section tag differs, so the listener
                // can tell the two apart by the tag alone.
                Event event = item instanceof Event ? (Event) item : null;
                if (event != null) {
                    SearchResultGridsView.SearchResultListener searchResultListener = resultsView.listener;
                    if (searchResultListener != null) {
                        searchResultListener.onItemClicked(event, SearchResultGridsView.Section.Events);
                    }
                }
                return;
            }
        }
    }
}
