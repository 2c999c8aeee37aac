/*
 * Turns a zipped (recording, channel) pair into a one-shot Record effect for the held event.
 */
package eventactions

import app.actions.ActionOption
import app.viewmodel.OneShotEvent
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

class RecordActionMapper(
    val options: Set<ActionOption>, // 0
    val event: Event // 1
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        // The pair order is recording then channel, matching the zip in RecordAvailabilityMapper.
        val (recording, channel) = t as Pair<RecordingEntity, Channel>

        // The else branch is reached only when the set lacks Record, which
        // RecordAvailabilityMapper already rules out before building this mapper.
        return if (options.contains(ActionOption.Record)) {
            OneShotEvent(ShowsViewModel.ActionEffect.Record(event, channel, recording))
        } else {
            throw Error("No valid option available")
        }
    }
}
