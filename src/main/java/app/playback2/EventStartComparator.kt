/*
 * Orders events by ascending sortTime using compareValues.
 */
package app.playback2

import com.milevo.android.data.model.Event

class EventStartComparator : Comparator<Event> {
    override fun compare(o1: Event, o2: Event): Int {
        return compareValues(o1.sortTime, o2.sortTime)
    }
}
