/*
 * Turns a parental control result into a pair with EventActions, built from the event, source info
 * and options given at construction. The actions carry no channel row data; loadPlaybackOptions
 * builds that from the pair afterwards.
 */
package com.milevo.tvapp.view.search

import colorbuttons.ColorButtonsController
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import com.milevo.tvapp.playback.ParentalControlHandler
import eventactions.EventActions

class EventOptionsMapper(
    private val event: Event,
    private val sourceInfo: MinimalSourceInfo,
    private val options: List<ColorButtonsController.Option>
) : io.reactivex.rxjava3.functions.Function<ParentalControlHandler.Result, Pair<EventActions, ParentalControlHandler.Result>> {

    override fun apply(
        result: ParentalControlHandler.Result
    ): Pair<EventActions, ParentalControlHandler.Result> {
        // A new EventActions is built on each apply, so the same mapper can be reused for several
        // results.
        val actions = EventActions(
            event = event,
            channelRowData = null,
            source = sourceInfo,
            options = options
        )

        return Pair(actions, result)
    }
}
