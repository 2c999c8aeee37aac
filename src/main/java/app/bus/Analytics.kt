package app.bus

import com.milevo.android.data.model.Event

/**
 * The events sent over [RxBus].
 */
sealed class Analytics {
    /** The event was changed (for example its recording or watch-later state). */
    class EventChanged(val event: Event) : Analytics()
}
