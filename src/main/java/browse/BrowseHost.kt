package browse

import android.view.View
import com.milevo.android.data.model.Event

/**
 * Told when an event's card is clicked, with the card's view.
 */
interface BrowseHost {
    fun onItemClicked(event: Event, itemView: View)
}
