package app.presenter

import android.content.Context
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.milevo.android.data.model.Event

/**
 * Cards of events in a grid: the title, and the season and episode of an episode. A click on a
 * card goes to the action click listener first; the grid's own click runs only when that listener
 * is not set or does not take it.
 */
class DefaultCardPresenter : Presenter() {

    private var actionClickListener: ((Int, Any?) -> Boolean)? = null

    /** [listener] gets the action ([ACTION_SELECT]) and the card's item; true when it took the click. */
    fun setOnActionClickListener(listener: (action: Int, item: Any?) -> Boolean) {
        actionClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(EventCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        })

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val card = viewHolder.view as EventCardView
        card.item = item
        val event = item as? Event ?: return
        card.titleText = event.rowTitle()
        card.contentText = episodeLabel(event)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as EventCardView).item = null
    }

    private fun episodeLabel(event: Event): String? = when {
        !event.episodeCode.isNullOrEmpty() -> event.episodeCode
        event.seasonNumber != null -> "T${event.seasonNumber} E${event.episodeNumber}"
        else -> event.seasonName
    }

    private inner class EventCardView(context: Context) : ImageCardView(context) {
        var item: Any? = null

        override fun performClick(): Boolean {
            if (actionClickListener?.invoke(ACTION_SELECT, item) == true) return true
            return super.performClick()
        }
    }

    companion object {
        /** The card itself was clicked. */
        const val ACTION_SELECT = 0
    }
}
