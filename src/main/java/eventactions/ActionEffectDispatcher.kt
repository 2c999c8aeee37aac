/*
 * Takes the (event, recording, channel) triple built by ChannelRecordingPairer and dispatches the
 * recording effect that matches the option's ordinal on the view model.
 */
package eventactions

import app.actions.ActionOption
import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

class ActionEffectDispatcher(
    val option: ActionOption, // 0
    val viewModel: ShowsViewModel // 1
) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // The cast throws ClassCastException if the value is not a Triple in this order; the
        // effect constructors below take event, channel, recording instead.
        val (event, recording, channel) = it as Triple<Event, RecordingEntity, Channel>

        when (option.ordinal) {
            5 -> {
                viewModel.dispatchActionEffect(
                    ShowsViewModel.ActionEffect.Record(
                        event,
                        channel,
                        recording
                    )
                )
            }
            // Ordinals 6 and 7 both lead to ScheduleRecording.
            6,
            7 -> {
                viewModel.dispatchActionEffect(
                    ShowsViewModel.ActionEffect.ScheduleRecording(
                        event,
                        channel,
                        recording
                    )
                )
            }
            8 -> {
                viewModel.dispatchActionEffect(
                    ShowsViewModel.ActionEffect.UpdateRecording(
                        event,
                        channel,
                        recording
                    )
                )
            }
            9 -> {
                viewModel.dispatchActionEffect(
                    ShowsViewModel.ActionEffect.CancelRecording(
                        event,
                        channel,
                        recording
                    )
                )
            }
            else -> {
                // Any other ordinal only prints the option; ActionChoiceListener sends this class
                // nothing outside 5 to 9.
                println("no action for $option")
            }
        }
    }
}
