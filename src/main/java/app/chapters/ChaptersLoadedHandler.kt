/*
 * Publishes already-built chapter results to the view model's chapter stream, wrapped in Event2.
 */
package app.chapters

import com.milevo.android.data.model.EventChapters
import app.viewmodel.Event2

internal class ChaptersLoadedHandler(private val viewModel: EventChaptersViewModel) : (EventChapters) -> Unit {
    override fun invoke(it: EventChapters) {
        viewModel.chaptersResult.value = Event2(it)
    }
}
