/*
 * Maps a loaded Channel to a PlayChannel effect for the held event; ActionChoiceListener
 * dispatches it for ordinal 4.
 */
package eventactions

import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

class ChannelToActionMapper(
    val event: Event // 0
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        val channel = t as Channel

        return ShowsViewModel.ActionEffect.PlayChannel(
            event,
            channel
        )
    }
}
