/*
 * Rebuilds the icon row for one event. Old views are removed, then one padded TextView is added
 * per label that applies, in the order live, HD, rating. The wrapper is hidden when no label
 * applies.
 */
package icons

import android.view.View
import android.widget.TextView
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.icon.EventInfoIconWrapper
import events.EventRowData

/** Fills the icons beside an event's date: live, HD and the age rating. */
object EventInfoIconBinder {

    @JvmStatic
    fun bind(data: EventRowData, wrapper: EventInfoIconWrapper) {
        wrapper.removeAllViews()
        val event = data.event
        val labels = listOfNotNull(
            wrapper.context.getString(R.string.event_icon_live).takeIf { event.isLive },
            "HD".takeIf { event.isHd },
            event.ratingLabel.takeIf { it.isNotEmpty() }
        )
        labels.forEach { label ->
            wrapper.addView(TextView(wrapper.context).apply {
                text = label
                // Padding values are raw pixels, not dp.
                setPadding(8, 0, 8, 0)
            })
        }
        wrapper.visibility = if (labels.isEmpty()) View.GONE else View.VISIBLE
    }
}
