/*
 * Forwards each event-changed bus message's event to the view model's event stream.
 */
package app.chapters

import app.bus.Analytics
import app.viewmodel.Event2

internal class EventSuccessHandler(private val viewModel: EventChaptersViewModel) : (Analytics.EventChanged) -> Unit {
    override fun invoke(it: Analytics.EventChanged) {
        viewModel.eventResult.value = Event2(it.event)
    }
}
