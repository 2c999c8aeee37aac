package app.programinfo

import com.milevo.android.data.model.Event
import io.reactivex.rxjava3.subjects.Subject

/** Hands loaded event details to the overlay's relay. */
class DetailsConsumer(private val relay: Subject<Event>) : (Event) -> Unit {
    override fun invoke(event: Event) {
        relay.onNext(event)
    }
}
