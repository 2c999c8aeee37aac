/*
 * Passes a click on an event result to the grids view first, then to its listener, if set, tagged
 * as the Events section.
 */
package com.milevo.tvapp.view.search

import android.view.View
import browse.BrowseHost
import com.milevo.android.data.model.Event

class EventClickListener(private val view: SearchResultGridsView) :
    BrowseHost {

    override fun onItemClicked(event: Event, itemView: View) {
        view.notifyItemPicked(event, itemView)
        view.listener?.onItemClick(event, SearchResultGridsView.Section.Events)
    }
}
