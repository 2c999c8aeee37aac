/*
 * Reorders a zipped (channel, recording) pair into an (event, recording, channel) triple, the
 * shape ActionEffectDispatcher destructures.
 */
package eventactions

import com.milevo.android.data.entity.user.RecordingEntity
import com.milevo.android.data.model.Channel
import com.milevo.android.data.model.Event

class ChannelRecordingPairer(
    val event: Event // 0
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        val (channel, recording) = t as Pair<Channel, RecordingEntity>
        return Triple(event, recording, channel)
    }
}
