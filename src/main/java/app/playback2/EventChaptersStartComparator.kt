/*
 * Orders chapters by their event's startTime; compareValues puts a missing event or startTime
 * first.
 */
package app.playback2

import com.milevo.android.data.model.EventChapters

class EventChaptersStartComparator : Comparator<EventChapters> {
    override fun compare(o1: EventChapters, o2: EventChapters): Int {
        return compareValues(o1.event?.startTime, o2.event?.startTime)
    }
}
