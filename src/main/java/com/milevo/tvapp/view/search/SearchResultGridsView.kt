package com.milevo.tvapp.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.milevo.android.data.model.Event

/**
 * The result grids of the advanced search: channels, events and apps. A click on a result is
 * passed on to [listener] with the section it came from.
 */
class SearchResultGridsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class Section { Channels, Events, Apps }

    interface Listener {
        fun onItemClick(event: Event, section: Section)
    }

    var listener: Listener? = null

    /** The last result picked and the view it was shown in. */
    var pickedItem: Pair<Event, View>? = null
        private set

    fun notifyItemPicked(event: Event, itemView: View) {
        pickedItem = Pair(event, itemView)
    }
}
