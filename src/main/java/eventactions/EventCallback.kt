/*
 * Forwards each received Event unchanged to onEvent.
 */
package eventactions

import com.milevo.android.data.model.Event

class EventCallback(val onEvent: (Event) -> Unit) : Function1<Event, Unit> {
    override fun invoke(details: Event) {
        onEvent(details)
    }
}
