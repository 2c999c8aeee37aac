/*
 * Sorts chapters by their event's start time and each chapter's events by sort time, passes the
 * result to resolveNextEvent, then stores it as chapters.
 */
package app.playback2

import com.milevo.android.data.model.EventChapters

class ChaptersSortedHandler(private val vod: VodPlaybackControl) : (List<EventChapters>) -> Unit {
    override fun invoke(chapters: List<EventChapters>) {
        val sorted = chapters.sortedWith(EventChaptersStartComparator()).map {
            EventChapters.withEvents(it, it.events.sortedWith(EventStartComparator()))
        }

        vod.resolveNextEvent(sorted)

        vod.chapters = sorted
    }
}
