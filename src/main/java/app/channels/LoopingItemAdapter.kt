package app.channels

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import java.util.ArrayList

/**
 * Item adapter that supports cycling through values
 * when scrolling to the end of the list or to the beginning
 */
open class LoopingItemAdapter<T>(presenterSelector: Presenter?) : ObjectAdapter(presenterSelector) {

    val items = ArrayList<T>()

    final override fun get(position: Int): T? {
        // An empty list returns null before the modulo, which would divide by zero. Otherwise
        // position 12 with 5 items maps to index 2.
        return if (items.size == 0) null else items[(position % itemCount())]
    }

    /**
     * Reports an unbounded size so the list never reaches an end.
     */
    final override fun size(): Int {
        return Integer.MAX_VALUE
    }

    /**
     * Get count of items.
     */
    fun itemCount(): Int {
        return items.size
    }
}
