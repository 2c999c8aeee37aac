/*
 * Turns a non-empty list of events into chapter results, using the first event as the main one;
 * empty lists publish nothing.
 */
package app.chapters

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.EventChapters
import app.viewmodel.Event2

internal class ChaptersListHandler(private val viewModel: EventChaptersViewModel) : (List<Event>) -> Unit {
    override fun invoke(it: List<Event>) {
        if (it.isNotEmpty())
            viewModel.chaptersResult.value = Event2(EventChapters(it.first(), it))
    }
}
