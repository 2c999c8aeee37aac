/*
 * Serves in flatMap over an event's option set. When Record is among the options, it loads the
 * recording and channel together and maps them to a Record effect; otherwise it returns a failed
 * Single.
 */
package eventactions

import app.actions.ActionOption
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

class RecordAvailabilityMapper(
    val viewModel: ShowsViewModel, // 0
    val event: Event // 1
) : io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.SingleSource<Any>> {
    override fun apply(t: Any): io.reactivex.rxjava3.core.SingleSource<Any> {
        @Suppress("UNCHECKED_CAST")
        val options = t as Set<ActionOption>

        return if (options.contains(ActionOption.Record)) {
            // zip emits only after both lookups succeed, and a failure in either ends the stream
            // with that error.
            io.reactivex.rxjava3.kotlin.Singles.zip(
                    viewModel.userRepository.get(
                        event.recordingId
                    ),
                    viewModel.channelRepository.get(
                        event.channelId
                    )
                ).map(
                RecordActionMapper(options = options, event = event)
            )
        } else {
            // The error carries the event id, so the logged exception names the event.
            io.reactivex.rxjava3.core.Single.error<Any>(Error("Red Action not available for event: ${event.id}"))
        }
    }
}
